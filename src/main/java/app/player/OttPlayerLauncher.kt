/*
 * Turns catalog titles into OttPlayerContent and opens the matching player screen. launchPlayer
 * maps every Title through toOttPlayerContent. That method reads the download manager, config
 * cache, player service and ad controller from AppController. For some access types it also asks
 * fetchSubscription for the cheapest required plan. The item at the requested index then picks the
 * screen: audio goes to AudioPlayerActivity on its own, and anything else goes to PlayerActivity
 * with the whole list.
 */
package app.player

import android.content.Context
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.controller.SubscriptionManager
import com.cyvobex.ott.app_core.model.Broadcast
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ott.app_core.model.Episode
import com.cyvobex.ott.app_core.model.PlayerConfig
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.ott.app_core.model.Title
import com.cyvobex.ott.player2.ui.PlayerActivity
import app.model.ContentType2
import app.model.StreamFormat
import app.player.state.ContentPlanRequest
import app.player.state.IdleState
import app.player.state.OttPlayerContent
import app.player.state.PlannedContent
import app.player.state.OttRequiredPlan
import com.cyvobex.ott.player.kaltura.audioplayer.AudioPlayerActivity

object OttPlayerLauncher {

    /**
     * Returns null when the lookup or the cast to SubscriptionPlan throws, so a missing plan
     * never stops the content from being built.
     */
    private fun fetchSubscription(
        subscriptionManager: SubscriptionManager,
        playableContent: Content
    ): OttRequiredPlan? {
        return try {
            val plan =
                subscriptionManager.getCheapestRequiredPlan(playableContent).blockingGet() as SubscriptionPlan
            OttRequiredPlan(
                plan.name,
                plan.price
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * Each field is derived separately and passed positionally to OttPlayerContent, so the
     * argument order in the return must match that constructor; a null title or description
     * becomes an empty string.
     */
    fun toOttPlayerContent(
        playableContent: Title,
        labelText: String?,
        playerConfig: PlayerConfig
    ): OttPlayerContent {

        val subscriptionController = AppController.getInstance().downloadManager
        val configCache = AppController.getInstance().configCache
        val downloadSyncController2 = AppController.getInstance().playerService
        val adController = AppController.getInstance().adController

        val id = playableContent.token
        val titleText = playableContent.title ?: ""
        val description = playableContent.description ?: ""
        // Access type 1 and any unlisted value give IdleState, and 2 gives ContentPlanRequest.
        // Type 3 gives PlannedContent with the calculated watched credit when reference is null,
        // and ContentPlanRequest otherwise. The plan is looked up only for 2 and 3 and may be null
        // in either case.
        val contentState = when (subscriptionController.getAccessType(playableContent)) {
            1 -> {
                IdleState
            }
            2 -> {
                val plan = fetchSubscription(subscriptionController, playableContent)
                ContentPlanRequest(plan)
            }
            3 -> {
                val plan = fetchSubscription(subscriptionController, playableContent)

                if (playableContent.reference == null) {
                    PlannedContent(configCache.calculateWatchedCredit(playableContent), plan)
                } else {
                    ContentPlanRequest(plan)
                }
            }
            else -> {
                IdleState
            }
        }
        // Checks run top to bottom and the first matching type wins; a Title of any other type is
        // treated as VIDEO.
        val contentType = when {
            playableContent is Broadcast -> ContentType2.LIVE
            playableContent is DetailedTitle -> ContentType2.VIDEO
            playableContent is Episode -> ContentType2.AUDIO
            else -> ContentType2.VIDEO
        }

        // Only codes 1, 2, 3, 4 and 7 map to a playable format; for example 5 or 0 falls through
        // to UNSUPPORTED.
        val streamFormat = when (playableContent.episodeNumber) {
            1 -> StreamFormat.SINGLE_FILE
            2 -> StreamFormat.HLS
            3 -> StreamFormat.HLS_LIVE
            4 -> StreamFormat.DRM_WV
            7 -> StreamFormat.DASH
            else -> StreamFormat.UNSUPPORTED
        }
        val duration = playableContent.seasonNumber.toLong()
        val kalturaEntryId = playableContent.tokenPayload
        val playableId = playableContent.name
        // Null keywords count as not wifi-only.
        val playOverWifiOnly = playableContent.keywords?.contains("wifi") ?: false
        // False for every type other than DetailedTitle, without calling the player service.
        val isVideoDownloaded =
            playableContent is DetailedTitle && downloadSyncController2.isDownloadInProgress(
                playableContent
            )
        val isExternalContent =
            (playableContent as? DetailedTitle)?.keywords?.contains("externalcontent")
                ?: false
        var label: String? = null
        // The label is resolved only when ads are enabled and isVideoDownloaded is false;
        // otherwise it stays null.
        if (playerConfig.adsEnabled && !isVideoDownloaded) {
            label = adController.resolveLabel(playableContent, labelText)
        }
        // Only Broadcast items carry an EPG id; every other type passes null.
        val epgId = if (playableContent is Broadcast) (playableContent as Broadcast).uuid else null

        return OttPlayerContent(
            id,
            titleText,
            description,
            contentState,
            playableContent.rating,
            playableContent.genre,
            playableContent.language,
            contentType,
            streamFormat,
            duration,
            kalturaEntryId,
            playableId ?: "",
            playOverWifiOnly,
            isVideoDownloaded,
            isExternalContent,
            label,
            epgId
        )
    }

    /**
     * Every title is converted, even when only the current one is launched. An out-of-range
     * currentPlaybackIndex gives no current item, so it is not treated as audio, and the list goes
     * to PlayerActivity with that index unchanged.
     */
    fun launchPlayer(
        context: Context,
        videos: List<Title>,
        currentPlaybackIndex: Int,
        startPlayback: Boolean,
        labelText: String?,
        playerConfig: PlayerConfig,
    ) {
        val items = arrayListOf<OttPlayerContent>().also { list ->
            list.addAll(videos.map { toOttPlayerContent(it, labelText, playerConfig) })
        }
        // Audio items play in the background audio player; everything else in the video player.
        val current = items.getOrNull(currentPlaybackIndex)
        if (current?.videoType == ContentType2.AUDIO) {
            // Only the current item reaches the audio player; the rest of the list is dropped.
            context.startActivity(AudioPlayerActivity.createIntent(context, current, startPlayback))
            return
        }
        PlayerActivity.start(
            context,
            items,
            currentPlaybackIndex,
            startPlayback,
            playerConfig
        )
    }


}
