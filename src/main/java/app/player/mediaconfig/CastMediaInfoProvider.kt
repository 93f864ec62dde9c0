/*
 * Builds the Google Cast MediaInfo for a piece of content with the Kaltura CAF cast builder and
 * returns it as an already completed Single. Content fields become the entry id, the stream type
 * and the metadata. An optional ad URL becomes a VMAP or positioned VAST ads config, and the
 * private helpers only read the content they are given.
 */
package app.player.mediaconfig

import android.net.Uri
import app.model.ContentType2
import app.model.StreamFormat
import app.player.state.OttPlayerContent
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.common.images.WebImage
import com.cyvobex.ott.player2.cast.MediaInfoProvider
import com.kaltura.playkit.PKMediaFormat
import com.kaltura.playkit.plugins.googlecast.caf.CAFCastBuilder
import com.kaltura.playkit.plugins.googlecast.caf.KalturaCastBuilder
import com.kaltura.playkit.plugins.googlecast.caf.MediaInfoUtils
import com.kaltura.playkit.plugins.googlecast.caf.adsconfig.AdsConfig
import io.reactivex.Single

class CastMediaInfoProvider : MediaInfoProvider {

    override fun provideCastMediaInfo(ottPlayerContent: OttPlayerContent): Single<MediaInfo> {
        // External content has no Kaltura entry, so a fixed placeholder id is sent, and the real
        // URL travels in the streamUrl metadata key set in buildMetadata.
        val mediaId = if (ottPlayerContent.isExternalContent)
            EXTERNAL_CONTENT_MEDIA_ID else ottPlayerContent.kalturaEntryId

        val builder = KalturaCastBuilder().setMediaEntryId(mediaId)
        val metadata = buildMetadata(ottPlayerContent)
        builder.setMetadata(metadata)

        // Without an ad URL, no ads config is set on the builder.
        ottPlayerContent.adUrl?.let { adUrl ->
            val adsConfig = buildAdsConfig(adUrl)
            builder.setAdsConfig(adsConfig)
        }

        // Only ContentType2.LIVE is cast as a live stream; every other type goes as VOD.
        if (ottPlayerContent.videoType == ContentType2.LIVE)
            builder.setStreamType(CAFCastBuilder.StreamType.LIVE)
        else
            builder.setStreamType(CAFCastBuilder.StreamType.VOD)

        return Single.just(builder.build())
    }

    private fun buildMetadata(content: OttPlayerContent): MediaMetadata {
        // HLS and HLS_LIVE share the HLS format, and DASH maps to DASH; any other stream format is
        // declared as MP4. Its MIME type is sent under the custom mimetype key.
        val mediaFormat: PKMediaFormat = when (content.streamType) {
            StreamFormat.HLS -> PKMediaFormat.hls
            StreamFormat.HLS_LIVE -> PKMediaFormat.hls
            StreamFormat.DASH -> PKMediaFormat.dash
            else -> PKMediaFormat.mp4
        }
        val mimeType: String = mediaFormat.mimeType

        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
            putString(MediaMetadata.KEY_SUBTITLE, content.description)
            putString(MediaMetadata.KEY_TITLE, content.title)
            putString("posterUrl", content.portraitThumbnail)
            putString("duration", content.duration.toString())
            putString("mimetype", mimeType)

            if (content.isExternalContent)
                putString("streamUrl", content.streamUrl)

            // Images are added in the order wide, portrait, featured, and null ones are skipped;
            // the portrait thumbnail is also sent as posterUrl.
            content.wideThumbnail?.let { addImage(WebImage(Uri.parse(it))) }
            content.portraitThumbnail?.let { addImage(WebImage(Uri.parse(it))) }
            content.featuredThumbnail?.let { addImage(WebImage(Uri.parse(it))) }
        }
        return metadata
    }

    private fun buildAdsConfig(url: String): AdsConfig {
        // A URL whose output query parameter equals vmap, such as one ending in ?output=vmap, is
        // treated as a VMAP playlist. Anything else, including a URL without that parameter,
        // becomes a single VAST ad at position 0.
        return if (isVmapUrl(url))
            MediaInfoUtils.createAdsConfigVmap(url)
        else
            MediaInfoUtils.createAdsConfigVastInPosition(0L, url)
    }

    private fun isVmapUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        return uri.getQueryParameter("output") == "vmap"
    }

    companion object {
        private const val EXTERNAL_CONTENT_MEDIA_ID = "externalcontent"
    }
}
