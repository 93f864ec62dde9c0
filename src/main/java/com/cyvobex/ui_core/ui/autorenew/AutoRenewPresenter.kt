package com.cyvobex.ui_core.ui.autorenew

import com.cyvobex.ott.app_core.controller.ConnectionSettingsController
import com.cyvobex.ui_core.ui.cards.BaseCard

class AutoRenewPresenter(
    view: AutoRenewView,
    appSettingsController: ConnectionSettingsController
) : BaseCard<Int>(view) {

    private val autoRenewView: AutoRenewView = view
    private val settingsController: ConnectionSettingsController = appSettingsController

    /**
     * Any saved mode other than 101 or 102 leaves the view as it is.
     */
    public override fun onValueMissing() {
        // stored mode 101 shows the enabled state, 102 the disabled one
        when (settingsController.getStreamConnectivity()) {
            101 -> autoRenewView.showEnabled()
            102 -> autoRenewView.showDisabled()
        }
    }

    /**
     * Reads and writes the stored stream connectivity; the view is not refreshed here.
     */
    var setting: Int
        get() = settingsController.getStreamConnectivity()
        set(value) = settingsController.setStreamConnectivity(value)

}
