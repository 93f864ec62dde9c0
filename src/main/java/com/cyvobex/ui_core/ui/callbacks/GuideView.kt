/*
 * Callback contract that receives Content grouped under String keys, plus a reload request.
 */
package com.cyvobex.ui_core.ui.callbacks

import com.cyvobex.ott.app_core.model.Content

interface GuideView {
    fun showGroupedChannels(groups: Map<String, List<Content>>)
    fun reload()
}
