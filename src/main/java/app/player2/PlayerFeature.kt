/*
 * Player add-on that receives player and control events and is wired to the player through attach.
 */
package app.player2

import app.player.ui.Player2.Listener
import app.player.ui.PlayerControls.ControlListener

interface PlayerFeature : Listener, ControlListener {

    // Attaches the action listener
    fun attach(featureActionListener: FeatureActionListener)

}
