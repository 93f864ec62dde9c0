/*
 * Lets a TvGuideFragment obtain its dependencies for one channel id without building them itself.
 */
package com.cyvobex.ott.player2.di

import com.cyvobex.ott.player2.ui.schedule.list.TvGuideFragment

/**
 * Implemented by the Application: gives a TvGuideFragment its schedule presenter for a channel.
 */
interface TvGuideInjector {
    fun injectTvGuide(fragment: TvGuideFragment, channelId: String)
}
