/*
 * Card of viewType 0 that holds a fixed title string.
 */
package com.cyvobex.ui_core.ui.cards

class TitleCard(val title: String): Card(0)
