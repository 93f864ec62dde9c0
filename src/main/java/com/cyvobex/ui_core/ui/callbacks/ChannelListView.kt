/*
 * Callback contract taking a favorite flag and a list of Content channels.
 */
package com.cyvobex.ui_core.ui.callbacks

import com.cyvobex.ott.app_core.model.Content

interface ChannelListView {
    fun setFavorite(favorite: Boolean)
    fun showChannels(channels: List<Content>)
}
