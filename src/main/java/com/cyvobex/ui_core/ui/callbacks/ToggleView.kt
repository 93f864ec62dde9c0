/*
 * Callback contract with one setter for a loading flag.
 */
package com.cyvobex.ui_core.ui.callbacks

interface ToggleView {
    fun setLoading(loading: Boolean)
}
