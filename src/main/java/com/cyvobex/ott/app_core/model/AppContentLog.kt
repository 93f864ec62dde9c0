/*
 * Bundles one log record: its id and time, plus content, device, user, action and player
 * snapshots.
 */
package com.cyvobex.ott.app_core.model

import com.cyvobex.ott.app_core.model.PlayerData as PlayerData2

data class AppContentLog(
        val id: String,
        val time: Long,
        val contentData: ContentData2,
        val deviceData: DeviceInfo,
        val logUserData: LogUserData,
        val logAction: LogAction2,
        val playerData: PlayerData2
)
