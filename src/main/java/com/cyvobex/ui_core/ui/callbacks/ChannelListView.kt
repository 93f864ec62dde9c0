package com.cyvobex.ui_core.ui.callbacks

import com.cyvobex.ott.app_core.model.Content

interface ChannelListView {
    fun setFavorite(favorite: Boolean)
    /**
     * The list is passed by reference and typed mutable, so edits made by the implementation reach
     * the caller's list.
     */
    fun showChannels(channels: MutableList<Content>)
}
