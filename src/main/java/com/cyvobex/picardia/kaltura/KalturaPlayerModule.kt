/*
 * Supplies player dependencies tied to one PlayerActivity: two contexts, the cast media info
 * provider, the plugin registry, the plugin config, the streaming monitor and the expanded cast
 * controls class. Each method builds or returns its value on demand, and the activity is the only
 * state held. Which analytics plugins load depends on a boolean resource, and which monitor is
 * used depends on the user's premium flag.
 */
package com.cyvobex.picardia.kaltura

import android.content.Context
import com.google.android.gms.cast.framework.media.widget.ExpandedControllerActivity
import com.cyvobex.ott.app_core.controller.AuthRepository
import com.cyvobex.ott.app_core.controller.UserAccountManager
import com.cyvobex.ott.app_core.model.StreamProvider
import com.cyvobex.ott.app_core.repository2.ContentUrlSource
import com.cyvobex.ott.app_core.util.getBooleanResource
import com.cyvobex.ott.player2.cast.MediaInfoProvider
import com.cyvobex.ott.player2.ui.PlayerActivity
import com.cyvobex.picardia.cast.ExpandedControlsActivity
import com.cyvobex.picardia.cast.CastMediaInfoProvider
import app.plugins.PluginConfig
import app.plugins.PluginRegistryBuilder
import app.player2.NoOpStreamingMonitor
import app.player2.StreamingMonitor
import app.player2.SubscriptionMonitor

class KalturaPlayerModule(
    private val activity: PlayerActivity
) {

    /**
     * Returns the application context, which outlives the activity, unlike the value from
     * getActivity.
     */
    fun getAppContext(): Context = activity.applicationContext

    fun createCastProvider(contentRepository: ContentUrlSource): MediaInfoProvider {
        return CastMediaInfoProvider(contentRepository)
    }

    fun createAnalytics(config:PluginConfig): PluginRegistryBuilder {
        return PluginRegistryBuilder().apply {
            // Kava is added only when the enableKalturaAnalytics boolean resource is true, with
            // false as the default. IMA is added in every case, after Kava.
            if (activity.getBooleanResource("enableKalturaAnalytics", false)) {
                addKavaPlugin(config)
            }
            addImaPlugin()
        }
    }


    fun getKalturaConfig(): PluginConfig  {
        return KalturaDefaultConfig
    }

    fun createUserState(
        context: Context,
        userInfoController: UserAccountManager,
        userLoginController: AuthRepository
    ): StreamingMonitor {
     // Premium users get a monitor that does nothing. Everyone else gets a SubscriptionMonitor
     // built from the passed context rather than the held activity.
     return if(userLoginController.isPremium){
         NoOpStreamingMonitor()
     } else {
         SubscriptionMonitor(context, userInfoController)
     }
    }

    fun getActivity(): Context {
        return activity
    }

    fun getProvider(): StreamProvider {
        return StreamProvider.KALTURA
    }

    fun getExpandedControlsClass(): Class<out ExpandedControllerActivity> {
        return ExpandedControlsActivity::class.java
    }


}
