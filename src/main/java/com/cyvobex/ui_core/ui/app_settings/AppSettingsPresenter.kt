/*
 * Reads the download connectivity setting and maps it onto the view's enabled or disabled state.
 * The value is never cached here.
 */
package com.cyvobex.ui_core.ui.app_settings

import com.cyvobex.ott.app_core.controller.ConnectionSettingsController
import com.cyvobex.ui_core.ui.cards.BaseCard

class AppSettingsPresenter(
    private val view: AppSettingsContract,
    private  val appSettingsController: ConnectionSettingsController
) : BaseCard<Int>(view) {

    /**
     * Every get and set goes straight to the controller.
     */
    var settingValue: Int
        get() = appSettingsController.getDownloadConnectivity()
        set(value) = appSettingsController.setDownloadConnectivity(value)

    override fun onValueMissing() {
        val dataV = appSettingsController.getDownloadConnectivity()
        // Only 101 and 102 change the view; any other value leaves the label as it was.
        when (dataV) {
            101 -> view.showDisabled()
            102 -> view.showEnabled()
        }
    }
}
