package app.player.mediaconfig

import app.player.state.OttPlayerContent
import com.kaltura.playkit.PKMediaConfig
import n0.b.q

interface MediaConfigSource {

    /**
     * Returns the player media config for the given content.
     */
    fun getMediaConfig(content: OttPlayerContent): q<PKMediaConfig>
}
