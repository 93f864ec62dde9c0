/*
 * Screen operations the presenter can invoke on PlayerActivity, which implements each one:
 * overlays and dialogs, the progress indicator, audio focus and closing. showError's format
 * arguments default to an empty array.
 */
package com.cyvobex.ott.player2.ui

import app.player.state.OttPlayerContent

interface PlayerView {
    fun showEndOverlay(currentContent: OttPlayerContent)

    fun showChannelList(allChannels: List<OttPlayerContent>, currentChannelId: String)

    fun requestAudioFocus()

    fun hideProgress()

    fun showProgress()

    fun showSingleStreamDialog()

    fun showDescription(currentMedia: OttPlayerContent)

    fun closeScreen()

    fun showError(messageResourceId: Int, vararg strings: Any = arrayOf())

    fun showEndDialog(currentContent: OttPlayerContent)

    fun showNextMedia(content: OttPlayerContent)

    fun showWifiDialog()

    fun abandonAudioFocus(): Boolean
}
