/*
 * Card of viewType 8 that carries a View, a column count and a click action.
 */
package com.cyvobex.ui_core.ui.cards

import android.view.View

class CustomViewCard(
    val customView: View,
    private val columns: Int,
    val action: () -> Unit
): Card(8)
