/*
 * Holds the app-wide collaborators that other code reads through this singleton: navigation,
 * fragment, dialog and view-holder factories, the video config resolver and the menu header style.
 * configure must run before any lateinit property is read, or the read throws
 * UninitializedPropertyAccessException. The download flag is the one setting not taken from
 * Config2; it comes from a boolean resource.
 */
package app.dialog2

import android.content.Context
import app.dialog2.config.ListTemplate
import com.cyvobex.ott.app_core.model.content.Episode
import com.cyvobex.ott.app_core.model.content.Section
import com.cyvobex.ott.app_core.util.getBooleanResource
import com.cyvobex.ui_core.ui.menu.DrawerMenuController.MenuSection

object AppProviders {

    lateinit var navigator: Navigator

    lateinit var fragmentProvider: FragmentProvider

    lateinit var dialogProvider: DialogFactory

    lateinit var viewHolderProvider: ViewHolderFactory

    lateinit var videoConfigProvider: VideoConfigProvider

    lateinit var menuHeaderStyle: MenuSection

    private var downloadSupported = true
    /**
     * Read-only view of downloadSupported, which stays true until configure reads the resource.
     */
    val isDownloadSupported: Boolean
        get() = downloadSupported

    @JvmStatic
    fun configure(config: Config2, context: Context) {
        this.navigator = config.navigator
        this.fragmentProvider = config.fragmentProvider
        this.dialogProvider = config.dialogProvider
        this.viewHolderProvider = config.viewHolderProvider
        this.videoConfigProvider = config.videoConfigProvider
        this.menuHeaderStyle = config.menuHeaderStyle
        // Reads the resource named "downloadSupported", passing true as the fallback.
        this.downloadSupported = context.getBooleanResource("downloadSupported", true)
    }

    interface VideoConfigProvider {

        fun resolveVideoConfig(
            section: Section?,
            templateList: Episode
        ): ListTemplate
    }

    val defaultVideoConfigProvider: VideoConfigProvider =
        object : VideoConfigProvider {

            override fun resolveVideoConfig(
                section: Section?,
                templateList: Episode
            ): ListTemplate {
                // A null section or any order other than 1 gives false. For example, order 1
                // yields ListTemplate(true, true) and order 2 yields ListTemplate(false, false).
                val asFeatured = section?.order == 1

                return ListTemplate(asFeatured, asFeatured)
            }
        }

    /**
     * Only navigator and fragmentProvider must be given. The other four fall back to the stock
     * factories, the order-based resolver above and USER_ACCOUNT.
     */
    class Config2(
        val navigator: Navigator,
        val fragmentProvider: FragmentProvider,
        val dialogProvider: DialogFactory = DialogFactory(),
        val viewHolderProvider: ViewHolderFactory = ViewHolderFactory(),
        val videoConfigProvider: VideoConfigProvider = defaultVideoConfigProvider,
        val menuHeaderStyle: MenuSection = MenuSection.USER_ACCOUNT
    )
}
