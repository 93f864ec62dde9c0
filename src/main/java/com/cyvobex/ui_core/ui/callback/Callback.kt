/*
 * Single-method callback that signals an operation has completed.
 */
package com.cyvobex.ui_core.ui.callback

interface Callback {

    fun onCompleted()
}
