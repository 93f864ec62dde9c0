/*
 * Names the player and download events a log action can hold, such as seek, play, pause and
 * viewed.
 */
package com.cyvobex.ott.app_core.model

enum class LogActionType {
    ACTION_SEEK,
    ACTION_START,
    ACTION_END,
    ACTION_DOWNLOAD,
    ACTION_LEAVE,
    ACTION_CHANGE_QUALITY,
    ACTION_PLAY,
    ACTION_PAUSE,
    ACTION_REWIND,
    ACTION_VIEWED
}
