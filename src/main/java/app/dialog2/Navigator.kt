/*
 * Declares every screen transition the app can request, each starting from a caller-supplied
 * Context. Default argument values are declared here, and Kotlin requires implementations to omit
 * them and inherit them.
 */
package app.dialog2

import android.content.Context
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.PlayerConfig
import com.cyvobex.ott.app_core.model.Title

interface Navigator {

    fun goToUserAccounts(context: Context, theme: Int? = null)

    fun goToVideoDetail(context: Context, content: Content)

    fun goToCategories(context: Context, list: ArrayList<String>)

    /**
     * By default, playback starts at index 0, launches an activity, sends no token and uses
     * PlayerConfig.getDefault().
     */
    fun goToPlayer(
        context: Context,
        playlist: List<Title>,
        index: Int = 0,
        startActivity: Boolean = true,
        token: String? = null,
        config: PlayerConfig = PlayerConfig.getDefault()
    )

    fun goToSplash(context: Context)

    fun goToSearch(context: Context)

    fun goToProfile(context: Context)

    fun goToSettings(context: Context)

    /**
     * goToEpisode defaults to false when the caller omits it.
     */
    fun goToVideoViewActivity(context: Context, content: Content, goToEpisode: Boolean = false)

    fun goToSubscription(context: Context)

    fun goToLogin(context: Context)

    fun goToOnboarding(context: Context)

    fun goToHome(context: Context)

    fun goToDownloads(context: Context)
}
