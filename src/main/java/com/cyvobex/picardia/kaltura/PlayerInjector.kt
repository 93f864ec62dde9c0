/*
 * Declares a single hook for supplying dependencies to a PlayerActivity instance.
 */
package com.cyvobex.picardia.kaltura

import com.cyvobex.ott.player2.ui.PlayerActivity

interface PlayerInjector {
    fun inject(activity: PlayerActivity)
}
