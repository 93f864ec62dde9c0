/*
 * Declares how the player obtains a PKMediaConfig for content, asynchronously, as a Single.
 */
package app.player.mediaconfig

import app.player.state.OttPlayerContent
import com.kaltura.playkit.PKMediaConfig
import io.reactivex.Single

interface MediaConfigSource {

    fun provide(content: OttPlayerContent): Single<PKMediaConfig>
}
