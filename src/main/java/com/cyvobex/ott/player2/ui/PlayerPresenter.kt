/*
 * Calls PlayerActivity makes into its presenter: lifecycle, touch, audio focus, channel choice,
 * reconnection and next-item playback.
 */
package com.cyvobex.ott.player2.ui

import app.player.state.OttPlayerContent

interface PlayerPresenter {
    fun resume()

    fun pause()

    fun onTouch()

    fun onFocusLost()

    fun destroy()

    fun playContent(content: OttPlayerContent)

    fun reconnect()
    fun isWifiConnected(): Boolean
    fun toggleControls()
    fun playNext()
    fun onNextVideoFinished()
}
