/*
 * Card of viewType 9, with no arguments, which CardAdapter maps to ProfileHolder.
 */
package com.cyvobex.ui_core.ui.cards

class DividerCard : Card(9)
