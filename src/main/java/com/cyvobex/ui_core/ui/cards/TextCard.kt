/*
 * Card of viewType 0 whose text starts null and can be set only inside the class.
 */
package com.cyvobex.ui_core.ui.cards

class TextCard protected constructor(): Card(0) {
    var text: String? = null
        private set
}
