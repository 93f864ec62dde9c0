package com.cyvobex.ott.app_core.model

/**
 * One entry of a channel's schedule, in ModelMapper's order: the stored record's title holds the
 * entry id and its url the name (see ChannelScheduleConverter). Times are epoch milliseconds.
 */
data class ScheduleItem(
    val id: String?,
    val title: String?,
    val description: String?,
    val startTime: Long,
    val duration: Long
) {
    /**
     * The schedule feed lists each entry under the id of the content it plays.
     */
    val channelId: String?
        get() = id
}
