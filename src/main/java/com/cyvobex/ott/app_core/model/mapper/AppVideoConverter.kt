/*
 * Narrows a content list to its DetailedTitle entries.
 */
package com.cyvobex.ott.app_core.model.mapper

import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.DetailedTitle

/**
 * Picks the playable videos (DetailedTitle) out of a catalogue list, keeping their order.
 */
object AppVideoConverter {
    fun getVideoListFromContentList(contents: List<Content>): MutableList<DetailedTitle> {
        // filterIsInstance drops every other type and returns a new list; an empty input gives an
        // empty list.
        return contents.filterIsInstance<DetailedTitle>().toMutableList()
    }
}
