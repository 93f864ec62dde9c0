package com.cyvobex.ott.player2.cast

import app.player.state.OttPlayerContent
import io.reactivex.Single

/**
 * Contract for controlling a Cast session.
 */
interface CastController {

    /** @return Single that emits `true` when the cast load succeeds, `false` when no cast session is available. */
    fun loadMedia(appVideo: OttPlayerContent, startPosition: Long): Single<Boolean>

    /**
     * Device discovery alone makes this true; no session needs to be connected.
     */
    fun isCastAvailable(): Boolean

    fun addCastListener(listener: CastStateListener)

    fun isConnected(): Boolean
}
