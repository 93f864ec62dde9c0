/*
 * Sealed base for list items; its viewType decides which holder CardAdapter creates.
 */
package com.cyvobex.ui_core.ui.cards

sealed class Card constructor(val viewType: Int)
