package app.player2

import app.player.state.OttPlayerContent

interface ContinueWatchingTracker {

    // The monitor can be enabled or disabled
    var isEnabled: Boolean

    // Saves the progress
    fun saveProgress(content: OttPlayerContent, progressDec: Float)

    // Returns the last tracked progress
    fun getSavedProgress(content: OttPlayerContent): Float

}
