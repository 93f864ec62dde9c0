/*
 * Constant codes used in playback logging: integer object types, action names, network types,
 * player names, and an empty placeholder.
 */
package com.cyvobex.ott.mediation_layer.model

class LogConstants {
    companion object {
        /*----- Log Object Types -------*/
        const val UNKNOWN: Int = -1
        /**
         * Object type codes start at zero, and UNKNOWN uses -1 so it differs from every real type
         * code here.
         */
        const val VIDEO: Int = 0
        const val LIVE_VIDEO: Int = 1
        const val CHANNEL: Int = 2
        const val SERIES: Int = 3
        const val AUDIO: Int = 4

        /*----- Log Actions -------*/
        const val ACTION_START: String = "start"
        /**
         * Action values are lowercase strings, with underscores joining words as in
         * change_quality.
         */
        const val ACTION_PLAY: String = "play"
        const val ACTION_REWIND: String = "rewind"
        const val ACTION_CHANGE_QUALITY: String = "change_quality"
        const val ACTION_PAUSE: String = "pause"
        const val ACTION_SEEK: String = "seek"
        const val ACTION_END: String = "end"
        const val ACTION_LEAVE: String = "leave"
        const val ACTION_DOWNLOAD: String = "download"
        const val ACTION_VIEWED: String = "viewed"

        /*----- Log Network Types -------*/
        const val WIFI: String = "wifi"
        const val THREE_G: String = "3g"
        const val FOUR_G: String = "4g"
        const val OFFLINE: String = "offline"

        /*----- Log Player Names -------*/
        const val BOLT_PLAYER: String = "boltplayer"
        /**
         * Player names are lowercase identifiers in the same string form as the actions.
         */
        const val KALTURA_PLAYER: String = "kaltura"

        /*----- Non Value -------*/
        const val NON: String = ""
    }
}
