/*
 * Supplies the PKMediaConfig the player loads, as a Single. Streamed catalog content is resolved
 * by an OVP provider with a session built from the plugin config, and its asynchronous callback is
 * bridged into the Single. Downloaded content first waits for a local URL from the download
 * controller, and external content uses its own stream URL. Both of these then get a hand-built
 * entry with one local media source.
 */
package app.player.mediaconfig

import android.content.Context
import app.model.ContentType2
import app.plugins.PluginConfig
import app.player.errors.OvpException
import app.player.state.OttPlayerContent
import app.player.state.mapping.CacheEntryMapper
import com.cyvobex.ott.app_core.controller.DownloadSyncController
import com.kaltura.playkit.LocalAssetsManager
import com.kaltura.playkit.PKMediaConfig
import com.kaltura.playkit.PKMediaEntry
import com.kaltura.playkit.PKMediaSource
import com.kaltura.playkit.providers.api.SimpleSessionProvider
import com.kaltura.playkit.providers.base.OnMediaLoadCompletion
import com.kaltura.playkit.providers.ovp.KalturaOvpMediaProvider
import java.util.Collections
import io.reactivex.Single
import timber.log.Timber

// Builds the PKMediaConfig through the Kaltura OVP provider, or manually for downloaded and external content.
class MediaConfigProvider(
    private val context: Context,
    private val config: PluginConfig,
    private val appDownloadController: DownloadSyncController
) : MediaConfigSource {

    override fun provide(content: OttPlayerContent): Single<PKMediaConfig> {
        // Downloaded content goes the manual route even when it also has a Kaltura entry id,
        // because this check comes before any OVP lookup.
        return if (content.isDownloaded || content.isExternalContent) {
            createFromManual(content)
        } else {
            createFromOvp(content)
        }
    }

    /**
     * Each OVP request creates its own provider, so its entry id and session are set for that
     * request alone.
     */
    private fun createFromOvp(content: OttPlayerContent): Single<PKMediaConfig> {
        Timber.d("using kalturaOvp PKMediaConfig creation")
        // The body runs on each subscription, so every subscriber starts its own OVP load, and
        // nothing is requested until the Single is subscribed.
        return Single.create { emitter ->
            val sessionProvider = SimpleSessionProvider(config.serverUrl, config.partnerId, config.name)
            val ovpProvider = KalturaOvpMediaProvider()
            ovpProvider.setEntryId(content.kalturaEntryId)
            ovpProvider.setSessionProvider(sessionProvider)
            ovpProvider.load(OnMediaLoadCompletion { result ->
                if (result.isSuccess) {
                    val mediaConfig = PKMediaConfig().apply { setMediaEntry(result.response) }
                    emitter.onSuccess(mediaConfig)
                } else {
                    // A code string that is not a number becomes null, and
                    // ErrorMapper.fromOvpException then maps by name alone, for example to a
                    // ContentError with code 7000 when the name is OVPError.
                    val ovpException = OvpException(
                        code = result.error.code.toIntOrNull(),
                        errorName = result.error.name
                    )
                    emitter.onError(ovpException)
                }
            })
        }
    }

    private fun createFromManual(content: OttPlayerContent): Single<PKMediaConfig> {
        Timber.d("using manual PKMediaConfig creation")
        // For downloads, the URL comes from the download controller's Single for the mapped cache
        // entry. The config is built only after that Single emits, and an error from it fails the
        // whole result.
        val urlSingle: Single<String> = if (content.isDownloaded) {
            val cacheEntry = CacheEntryMapper.toEntry(content)
            appDownloadController.observeDownloadState(cacheEntry)
        } else {
            Single.just(content.streamUrl)
        }
        return urlSingle.flatMap { url -> buildMediaConfig(content, url) }
    }

    private fun buildMediaConfig(content: OttPlayerContent, url: String): Single<PKMediaConfig> {
        val pkMediaConfig = PKMediaConfig()
        val mediaEntry = PKMediaEntry()
        mediaEntry.setId(content.id)
        mediaEntry.setDuration(content.duration)
        // Only LIVE content is marked Live; every other type is Vod.
        mediaEntry.setMediaType(if (content.videoType == ContentType2.LIVE)
            PKMediaEntry.MediaEntryType.Live else PKMediaEntry.MediaEntryType.Vod)

        val pkMediaSourceList = mutableListOf<PKMediaSource>()
        // LocalAssetsManager resolves the source from the content id and the URL, and that source
        // becomes the entry's only source.
        val localMediaSource = LocalAssetsManager(context).getLocalMediaSource(content.id, url)
        PKMediaConfig().apply {
            setMediaEntry(PKMediaEntry().apply {
                setSources(Collections.singletonList(localMediaSource))
            })
        }
        pkMediaSourceList.add(localMediaSource)
        mediaEntry.setSources(pkMediaSourceList)
        pkMediaConfig.setMediaEntry(mediaEntry)

        return Single.just(pkMediaConfig)
    }
}
