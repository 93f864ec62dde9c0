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
import n0.b.q

// Builds the PKMediaConfig through the Kaltura OVP provider, or manually for downloaded and external content.
class MediaConfigProvider(
    private val context: Context,
    private val config: PluginConfig,
    private val appDownloadController: DownloadSyncController
) : MediaConfigSource {

    /**
     * A single provider is created on first OVP use and reused. The entry id and session are set
     * again on every call.
     */
    private val ovpProvider: KalturaOvpMediaProvider by lazy { KalturaOvpMediaProvider() }

    override fun getMediaConfig(content: OttPlayerContent): q<PKMediaConfig> {
        // Downloaded content takes the manual path even when it is also external.
        return if (content.isDownloaded || content.isExternalContent) {
            createFromManual(content)
        } else {
            createFromOvp(content)
        }
    }

    private fun createFromOvp(content: OttPlayerContent): q<PKMediaConfig> {
        z1.a.a.g("using kalturaOvp PKMediaConfig creation")
        return q.d { emitter ->
            val sessionProvider = SimpleSessionProvider(config.serverUrl, config.partnerId, config.name)
            ovpProvider.setEntryId(content.kalturaEntryId)
            ovpProvider.setSessionProvider(sessionProvider)
            ovpProvider.load(OnMediaLoadCompletion { result ->
                if (result.isSuccess) {
                    val mediaConfig = PKMediaConfig().apply { setMediaEntry(result.response) }
                    emitter.c(mediaConfig)
                } else {
                    // A non-numeric error code becomes null here and is handled by
                    // ErrorMapper.fromOvpException.
                    val ovpException = OvpException(
                        code = result.error.code.toIntOrNull(),
                        errorName = result.error.name
                    )
                    emitter.a(ovpException)
                }
            })
        }
    }

    private fun createFromManual(content: OttPlayerContent): q<PKMediaConfig> {
        z1.a.a.g("using manual PKMediaConfig creation")
        // Downloaded content gets its URL from the download controller. External content uses its
        // streamUrl as is.
        val urlSingle: q<String> = if (content.isDownloaded) {
            val cacheEntry = CacheEntryMapper.toCacheEntry(content)
            appDownloadController.observeDownloadState(cacheEntry)
        } else {
            q.j(content.streamUrl)
        }
        return urlSingle.i { url -> buildMediaConfig(content, url) }
    }

    private fun buildMediaConfig(content: OttPlayerContent, url: String): q<PKMediaConfig> {
        val pkMediaConfig = PKMediaConfig()
        val mediaEntry = PKMediaEntry()
        mediaEntry.setId(content.id)
        mediaEntry.setDuration(content.duration)
        // Only LIVE content is marked Live. Every other type is Vod.
        mediaEntry.setMediaType(if (content.videoType == ContentType2.LIVE)
            PKMediaEntry.MediaEntryType.Live else PKMediaEntry.MediaEntryType.Vod)

        val pkMediaSourceList = mutableListOf<PKMediaSource>()
        // The entry carries exactly one source, built by LocalAssetsManager from the content id
        // and the resolved URL.
        val localMediaSource = LocalAssetsManager(context).getLocalMediaSource(content.id, url)
        PKMediaConfig().apply {
            setMediaEntry(PKMediaEntry().apply {
                setSources(Collections.singletonList(localMediaSource))
            })
        }
        pkMediaSourceList.add(localMediaSource)
        mediaEntry.setSources(pkMediaSourceList)
        pkMediaConfig.setMediaEntry(mediaEntry)

        return q.j(pkMediaConfig)
    }
}
