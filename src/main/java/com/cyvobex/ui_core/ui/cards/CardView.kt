/*
 * Two-method contract for drawing a value of type T and for unbinding.
 */
package com.cyvobex.ui_core.ui.cards

interface CardView<T> {
    fun onUnbind()
    fun render(value: T)
}
