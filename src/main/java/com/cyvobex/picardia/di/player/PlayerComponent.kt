/*
 * Assembles everything a PlayerActivity needs and assigns it to the activity's properties. A
 * Builder supplies the KalturaPlayerModule, which provides the context, the Kaltura config,
 * factories and the activity. AppController supplies shared services such as the account manager
 * and content repository.
 */
package com.cyvobex.picardia.di.player

import app.network.connectivity.ConnectivityMonitor
import app.player.mediaconfig.MediaConfigProvider
import app.player.thumbnail.ThumbnailPreviewPlugin
import app.player2.ContinueWatchingTrackerImpl
import app.player2.IdleTimeoutFeature
import app.player2.NoOpPlaybackTimer
import app.player2.ProgressReporter
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.player2.cast.CastSessionController
import com.cyvobex.ott.player2.ui.PlayerActivity
import com.cyvobex.ott.player2.ui.controls.PlayerControlsView
import com.cyvobex.picardia.SubscribeDialogFactory
import com.cyvobex.picardia.kaltura.ExternalUrlMediaProvider
import com.cyvobex.picardia.kaltura.KalturaPlayerModule
import com.cyvobex.picardia.kaltura.PlayerInjector
import ott.player.adapter.OttPlayerAdapter

/**
 * Builds a PlayerActivity's collaborators from its KalturaPlayerModule and the AppController's
 * controllers, and hands them to the activity.
 */
class PlayerComponent private constructor(private val module: KalturaPlayerModule) : PlayerInjector {

    class Builder {
        private var module: KalturaPlayerModule? = null

        fun module(module: KalturaPlayerModule): Builder {
            this.module = module
            return this
        }

        /**
         * build throws IllegalStateException when module was never called.
         */
        fun build(): PlayerComponent =
            PlayerComponent(module ?: throw IllegalStateException("KalturaPlayerModule must be set"))
    }

    companion object {
        /**
         * JvmStatic lets Java call PlayerComponent.builder() directly.
         */
        @JvmStatic
        fun builder() = Builder()
    }

    /**
     * Creates new instances on every call, so each activity gets its own player, controls and cast
     * controller; nothing is cached here.
     */
    override fun inject(activity: PlayerActivity) {
        val app = AppController.getInstance()
        val context = module.getAppContext()
        val config = module.getKalturaConfig()
        // Media comes from a MediaConfigProvider, built from the Kaltura config and the player
        // service, together with the content repository.
        val mediaProvider = ExternalUrlMediaProvider(
            MediaConfigProvider(context, config, app.playerService),
            app.contentRepository
        )
        activity.player = OttPlayerAdapter(module.getActivity(), module.createAnalytics(config), mediaProvider)
        activity.controls = PlayerControlsView(module.getActivity())
        // Gets the expanded controls activity class from the module.
        activity.cast = CastSessionController(
            context,
            app.accountManager,
            module.createCastProvider(app.contentRepository),
            module.getExpandedControlsClass()
        )
        activity.connectionManager = ConnectivityMonitor(context, app.services)
        activity.continueWatching = ContinueWatchingTrackerImpl(context, app.accountManager)
        activity.multistreaming = module.createUserState(context, app.accountManager, app.authManager)
        activity.inactivityDetection = NoOpPlaybackTimer()
        // A Set, so each feature instance appears once; ProgressReporter gets the module's
        // provider and the app's analytics.
        activity.features = setOf(
            ProgressReporter(module.getProvider(), app.analytics),
            IdleTimeoutFeature(),
            ThumbnailPreviewPlugin(context, config)
        )
        activity.endHelper = SubscribeDialogFactory()
    }
}
