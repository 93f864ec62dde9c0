/*
 * Defines one row of the log table, which records a content event together with the device, user,
 * action and player details captured with it. Room maps each property to the column named in its
 * ColumnInfo annotation and keys rows by the string id.
 */
package com.cyvobex.cms_core.storage.model.log

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id is a String primary key that Room does not generate, so the caller must supply a unique
 * one before insertLog. No property is nullable, so every value must be given when a row is built.
 * The cached flag is kept as an Int, durations and seconds are Ints, and downloaded megabytes and
 * bitrate are Floats.
 */
@Entity(tableName = "log")
data class LocalContentLog(
    @PrimaryKey val id : String,
    @ColumnInfo(name = "time") val time: Long,
    @ColumnInfo(name = "content_id") val contentId: String,
    @ColumnInfo(name = "content_url") val contentUrl: String,
    @ColumnInfo(name = "content_type") @ContentType val contentType: Int,
    @ColumnInfo(name = "content_duration") val contentDuration: Int,
    @ColumnInfo(name = "content_title") val contentTitle: String,
    @ColumnInfo(name = "content_description") val contentDescription: String,
    @ColumnInfo(name = "device_connectivity") @DeviceConnectivity val deviceConnectivity: String,
    @ColumnInfo(name = "device_platform") val devicePlatform: String,
    @ColumnInfo(name = "device_country") val deviceCountry: String,
    @ColumnInfo(name = "user_id") val userId: String,
    @ColumnInfo(name = "user_profile_id") val userProfileId: String,
    @ColumnInfo(name = "user_pan_id") val userPanId: String,
    @ColumnInfo(name = "action_is_cached") val actionIsCached: Int,
    @ColumnInfo(name = "action_state") @Action val actionState: String,
    @ColumnInfo(name = "action_watched_seconds") val actionWatchedSeconds: Int,
    @ColumnInfo(name = "action_buffered_seconds") val actionBufferedSeconds: Int,
    @ColumnInfo(name = "action_downloaded_mb") val actionDownloadedMegaBytes: Float,
    @ColumnInfo(name = "player_bitrate") val playerBitrate: Float,
    @ColumnInfo(name = "player_name") @PlayerName val playerName: String
)
