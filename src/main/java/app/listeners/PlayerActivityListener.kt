/*
 * Callback that receives a PlayerActivity instance when one is handed over.
 */
package app.listeners

import com.cyvobex.ott.player2.ui.PlayerActivity

interface PlayerActivityListener {
    fun onActivity(activity: PlayerActivity)
}
