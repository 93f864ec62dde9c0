/*
 * Receives session starts and device-availability changes passed on by a cast controller.
 */
package com.cyvobex.ott.player2.cast

interface CastStateListener {

    fun onSessionStarted()

    fun onDeviceAvailabilityChanged(isDeviceAvailable: Boolean)
}
