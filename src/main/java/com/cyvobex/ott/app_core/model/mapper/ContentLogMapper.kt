/*
 * Converts an AppContentLog into the RemoteContentLog shape sent to the remote log sink. Plain
 * fields are copied as they are, and each app enum becomes the string or integer the remote model
 * carries. toRemoteLog is the only public entry point, and each of the four private helpers covers
 * one enum. Their when expressions are exhaustive with no else branch, so adding an enum constant
 * stops compilation until a mapping is added here.
 */
package com.cyvobex.ott.app_core.model.mapper

import com.cyvobex.ott.app_core.model.AppContentLog
import com.cyvobex.ott.app_core.model.ContentType2
import com.cyvobex.ott.app_core.model.LogActionType
import com.cyvobex.ott.app_core.model.NetworkType
import com.cyvobex.ott.app_core.model.StreamProvider
import com.cyvobex.ott.mediation_layer.model.ContentData
import com.cyvobex.ott.mediation_layer.model.DeviceData
import com.cyvobex.ott.mediation_layer.model.LogAction
import com.cyvobex.ott.mediation_layer.model.PlayerData
import com.cyvobex.ott.mediation_layer.model.RemoteContentLog
import com.cyvobex.ott.mediation_layer.model.UserData

object ContentLogMapper {

    /**
     * Every action maps to a lowercase string; ACTION_CHANGE_QUALITY keeps its underscore as
     * "change_quality".
     */
    private fun actionToString(action: LogActionType): String {
        return when (action) {
            LogActionType.ACTION_SEEK -> "seek"
            LogActionType.ACTION_START -> "start"
            LogActionType.ACTION_END -> "end"
            LogActionType.ACTION_DOWNLOAD -> "download"
            LogActionType.ACTION_LEAVE -> "leave"
            LogActionType.ACTION_CHANGE_QUALITY -> "change_quality"
            LogActionType.ACTION_PLAY -> "play"
            LogActionType.ACTION_PAUSE -> "pause"
            LogActionType.ACTION_REWIND -> "rewind"
            LogActionType.ACTION_VIEWED -> "viewed"
        }
    }

    /**
     * UNKNOWN maps to -1 and the other types to 0 through 4, so VIDEO gives 0 and AUDIO gives 4.
     */
    private fun contentTypeToInt(type: ContentType2): Int {
        return when (type) {
            ContentType2.UNKNOWN -> -1
            ContentType2.VIDEO -> 0
            ContentType2.LIVE_VIDEO -> 1
            ContentType2.CHANNEL -> 2
            ContentType2.SERIES -> 3
            ContentType2.AUDIO -> 4
        }
    }

    /**
     * THREE_G and FOUR_G become "3g" and "4g", and OFFLINE is sent as the string "offline" rather
     * than left out.
     */
    private fun networkToString(network: NetworkType): String {
        return when (network) {
            NetworkType.WIFI -> "wifi"
            NetworkType.THREE_G -> "3g"
            NetworkType.FOUR_G -> "4g"
            NetworkType.OFFLINE -> "offline"
        }
    }

    /**
     * NON maps to an empty string, so a log with no player still carries a player name field.
     */
    private fun playerToString(provider: StreamProvider): String {
        return when (provider) {
            StreamProvider.KALTURA -> "kaltura"
            StreamProvider.BOLT_PLAY -> "boltplayer"
            StreamProvider.NON -> ""
        }
    }

    /**
     * All constructors here take positional arguments, so the order of time, content, device,
     * user, action and player must match RemoteContentLog and its nested classes.
     */
    fun toRemoteLog(log: AppContentLog): RemoteContentLog {
        return RemoteContentLog(
                log.time,
                ContentData(
                        log.contentData.id,
                        log.contentData.url,
                        contentTypeToInt(log.contentData.contentType),
                        log.contentData.duration,
                        log.contentData.title,
                        log.contentData.description
                ),
                DeviceData(
                        networkToString(log.deviceData.connectivity),
                        log.deviceData.platform,
                        log.deviceData.country
                ),
                UserData(
                        log.logUserData.id,
                        log.logUserData.profileId,
                        log.logUserData.planId
                ),
                LogAction(
                        log.logAction.isCached,
                        actionToString(log.logAction.state),
                        log.logAction.watchedSeconds,
                        log.logAction.bufferedSeconds,
                        log.logAction.downloadedMegaBytes
                ),
                PlayerData(
                        playerToString(log.playerData.playerName),
                        log.playerData.bitrate
                )
        )
    }
}
