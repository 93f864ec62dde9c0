/*
 * Wraps a MediaConfigProvider. Content that is not external goes straight to the wrapped provider.
 * External content first has its URLs fetched by id and then reaches the same provider with the
 * fetched stream URL.
 */
package com.cyvobex.picardia.kaltura

import com.cyvobex.ott.app_core.repository2.ContentUrlSource
import com.kaltura.playkit.PKMediaConfig
import io.reactivex.Single
import app.player.errors.OvpException
import app.player.mediaconfig.MediaConfigProvider
import app.player.mediaconfig.MediaConfigSource
import app.player.state.OttPlayerContent

/**
 * Builds PKMediaConfig replacing the streamUrl with an external url if
 * [OttPlayerContent.isExternalContent] is true.
 *
 * The external url is fetched with [ContentUrlSource.getContentUrls].
 */
class ExternalUrlMediaProvider(
    private val defaultProvider: MediaConfigProvider,
    private val contentRepository: ContentUrlSource
) : MediaConfigSource {

    override fun provide(content: OttPlayerContent): Single<PKMediaConfig> {
        return if (content.isExternalContent) {
            contentRepository.getContentUrls(content.id)
                .onErrorResumeNext {
                    Single.error(OvpException(-1, "externalContentFailure"))
                }
                .flatMap {
                    // Only streamUrl is replaced, using the fetched result; every other field
                    // comes from the original content.
                    val newContent = content.copy(streamUrl = it.streamUrl)
                    defaultProvider.provide(newContent)
                }
        } else {
            defaultProvider.provide(content)
        }
    }
}
