/*
 * Converts playback analytics logs in both directions between the flat stored row LocalContentLog
 * and the nested AppContentLog model, field by field. Enum values are stored as strings or ints,
 * so each has a private parse and format pair that must stay in step. Each format maps every enum
 * constant, while each parse sends any unrecognised stored value to a fallback constant. Because
 * of those fallbacks, a row that is read and written back can change: for example, an unknown
 * action string comes back as "leave".
 */
package com.cyvobex.ott.app_core.model.mapper

import com.cyvobex.cms_core.storage.model.log.Action
import com.cyvobex.cms_core.storage.model.log.ContentType
import com.cyvobex.cms_core.storage.model.log.DeviceConnectivity
import com.cyvobex.cms_core.storage.model.log.LocalContentLog
import com.cyvobex.cms_core.storage.model.log.PlayerName
import com.cyvobex.ott.app_core.model.AppContentLog
import com.cyvobex.ott.app_core.model.ContentData2
import com.cyvobex.ott.app_core.model.ContentType2
import com.cyvobex.ott.app_core.model.DeviceInfo
import com.cyvobex.ott.app_core.model.LogAction2
import com.cyvobex.ott.app_core.model.LogActionType
import com.cyvobex.ott.app_core.model.LogUserData
import com.cyvobex.ott.app_core.model.NetworkType
import com.cyvobex.ott.app_core.model.PlayerData as PlayerData2
import com.cyvobex.ott.app_core.model.StreamProvider

object AnalyticsLogMapper {

    /**
     * Builds the nested app model from a stored row. This direction can lose information, since
     * unrecognised codes collapse to fallbacks instead of failing.
     */
    fun toContentLog(dbLog: LocalContentLog): AppContentLog {
        // The stored userPanId field is the source of LogUserData.planId, and toDbLog writes it
        // back to the same field.
        return AppContentLog(
                id = dbLog.id,
                time = dbLog.time,
                contentData = ContentData2(
                        id = dbLog.contentId,
                        url = dbLog.contentUrl,
                        contentType = parseContentType(dbLog.contentType),
                        duration = dbLog.contentDuration,
                        title = dbLog.contentTitle,
                        description = dbLog.contentDescription
                ),
                deviceData = DeviceInfo(
                        connectivity = parseConnectivity(dbLog.deviceConnectivity),
                        platform = dbLog.devicePlatform,
                        country = dbLog.deviceCountry
                ),
                logUserData = LogUserData(
                        id = dbLog.userId,
                        profileId = dbLog.userProfileId,
                        planId = dbLog.userPanId
                ),
                logAction = LogAction2(
                        isCached = dbLog.actionIsCached,
                        state = parseAction(dbLog.actionState),
                        watchedSeconds = dbLog.actionWatchedSeconds,
                        bufferedSeconds = dbLog.actionBufferedSeconds,
                        downloadedMegaBytes = dbLog.actionDownloadedMegaBytes
                ),
                playerData = PlayerData2(
                        bitrate = dbLog.playerBitrate,
                        playerName = parsePlayer(dbLog.playerName)
                )
        )
    }

    /**
     * Flattens the nested model into a stored row. Each enum goes through its format function, and
     * every other field is copied unchanged.
     */
    fun toDbLog(log: AppContentLog): LocalContentLog {
        return LocalContentLog(
                id = log.id,
                time = log.time,
                contentId = log.contentData.id,
                contentUrl = log.contentData.url,
                contentType = formatContentType(log.contentData.contentType),
                contentDuration = log.contentData.duration,
                contentTitle = log.contentData.title,
                contentDescription = log.contentData.description,
                deviceConnectivity = formatConnectivity(log.deviceData.connectivity),
                devicePlatform = log.deviceData.platform,
                deviceCountry = log.deviceData.country,
                userId = log.logUserData.id,
                userProfileId = log.logUserData.profileId,
                userPanId = log.logUserData.planId,
                actionIsCached = log.logAction.isCached,
                actionState = formatAction(log.logAction.state),
                actionWatchedSeconds = log.logAction.watchedSeconds,
                actionBufferedSeconds = log.logAction.bufferedSeconds,
                actionDownloadedMegaBytes = log.logAction.downloadedMegaBytes,
                playerBitrate = log.playerData.bitrate,
                playerName = formatPlayer(log.playerData.playerName)
        )
    }

    /**
     * Matches exact lowercase strings only. Anything else, including a different case such as
     * "Play", becomes ACTION_LEAVE, so a bad value looks the same as a real leave event.
     */
    private fun parseAction(@Action action: String): LogActionType {
        return when (action) {
            "change_quality" -> LogActionType.ACTION_CHANGE_QUALITY
            "rewind" -> LogActionType.ACTION_REWIND
            "viewed" -> LogActionType.ACTION_VIEWED
            "end" -> LogActionType.ACTION_END
            "play" -> LogActionType.ACTION_PLAY
            "seek" -> LogActionType.ACTION_SEEK
            "start" -> LogActionType.ACTION_START
            "pause" -> LogActionType.ACTION_PAUSE
            "leave" -> LogActionType.ACTION_LEAVE
            "download" -> LogActionType.ACTION_DOWNLOAD
            else -> LogActionType.ACTION_LEAVE
        }
    }

    /**
     * The when covers every LogActionType constant without an else, so adding a constant fails
     * compilation until a string is chosen here. parseAction also needs the matching case, or the
     * new value will read back as ACTION_LEAVE.
     */
    @Action
    private fun formatAction(action: LogActionType): String {
        return when (action) {
            LogActionType.ACTION_CHANGE_QUALITY -> "change_quality"
            LogActionType.ACTION_REWIND -> "rewind"
            LogActionType.ACTION_VIEWED -> "viewed"
            LogActionType.ACTION_END -> "end"
            LogActionType.ACTION_PLAY -> "play"
            LogActionType.ACTION_SEEK -> "seek"
            LogActionType.ACTION_START -> "start"
            LogActionType.ACTION_PAUSE -> "pause"
            LogActionType.ACTION_DOWNLOAD -> "download"
            LogActionType.ACTION_LEAVE -> "leave"
        }
    }

    /**
     * Unknown connectivity strings fall back to OFFLINE, the same value used for a real offline
     * state.
     */
    private fun parseConnectivity(@DeviceConnectivity action: String): NetworkType {
        return when (action) {
            "offline" -> NetworkType.OFFLINE
            "three_g" -> NetworkType.THREE_G
            "four_g" -> NetworkType.FOUR_G
            "wifi" -> NetworkType.WIFI
            else -> NetworkType.OFFLINE
        }
    }

    /**
     * Exhaustive over NetworkType; these strings must equal the ones parseConnectivity matches.
     */
    @DeviceConnectivity
    private fun formatConnectivity(f: NetworkType): String {
        return when (f) {
            NetworkType.OFFLINE -> "offline"
            NetworkType.THREE_G -> "three_g"
            NetworkType.FOUR_G -> "four_g"
            NetworkType.WIFI -> "wifi"
        }
    }

    /**
     * Stores content types as ints from -1 to 4, with UNKNOWN as -1 rather than 0.
     */
    @ContentType
    private fun formatContentType(e: ContentType2): Int {
        return when (e) {
            ContentType2.UNKNOWN -> -1
            ContentType2.VIDEO -> 0
            ContentType2.LIVE_VIDEO -> 1
            ContentType2.CHANNEL -> 2
            ContentType2.SERIES -> 3
            ContentType2.AUDIO -> 4
        }
    }

    /**
     * Reverse of formatContentType. Any int outside -1..4, such as 7, becomes UNKNOWN and is then
     * stored as -1 on the next write.
     */
    private fun parseContentType(@ContentType action: Int): ContentType2 {
        return when (action) {
            -1 -> ContentType2.UNKNOWN
            0 -> ContentType2.VIDEO
            1 -> ContentType2.LIVE_VIDEO
            2 -> ContentType2.CHANNEL
            3 -> ContentType2.SERIES
            4 -> ContentType2.AUDIO
            else -> ContentType2.UNKNOWN
        }
    }

    /**
     * Both "non" and any unrecognised name map to NON.
     */
    private fun parsePlayer(@PlayerName action: String): StreamProvider {
        return when (action) {
            "kaltura" -> StreamProvider.KALTURA
            "boltplay" -> StreamProvider.BOLT_PLAY
            "non" -> StreamProvider.NON
            else -> StreamProvider.NON
        }
    }

    /**
     * These strings must match parsePlayer exactly, or a written value would read back as NON.
     */
    @PlayerName
    private fun formatPlayer(g: StreamProvider): String {
        return when (g) {
            StreamProvider.KALTURA -> "kaltura"
            StreamProvider.BOLT_PLAY -> "boltplay"
            StreamProvider.NON -> "non"
        }
    }
}
