package com.cyvobex.ui_core.ui.cards

import com.cyvobex.ui_core.ui.presenter.BasePresenter

/**
 * Holds at most one value, which is rendered into the CardView passed in.
 */
abstract class BaseCard<T>(private val baseCardView: CardView<T>) : BasePresenter() {

    private var value: T? = null

    // Renders the pending value if one was set, otherwise lets the subclass load it.
    fun bindIfReady() {
        val current = this.value
        // Null means unset, so a nullable T explicitly set to null also lands here.
        if (current == null) onValueMissing()
        else bindToView(current)
    }

    private fun bindToView(value: T) {
        baseCardView.render(value)
    }

    /**
     * The value is never cleared, so every later bindIfReady renders it again.
     */
    protected fun setPendingValue(newValue: T) {
        this.value = newValue
    }

    abstract fun onValueMissing()

}
