/*
 * Builds the fragments the app shows; which one appears on each screen is chosen by overriding
 * methods in a subclass. The nine abstract methods (splash, login, tabs, episode, subscription,
 * payment, profile, onboarding, player) have no default, so every subclass must supply them. The
 * open methods return a stock fragment from the UI library, and each one's declared type, not its
 * name, decides what an override may return. getSocialLoginConfig has no working default and
 * throws unless overridden.
 */
package app.dialog2

import androidx.fragment.app.Fragment
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ott.app_core.model.SeasonGroup
import com.cyvobex.ui_core.ui.fragments.AccountSettingsFragment
import com.cyvobex.ui_core.ui.fragments.BaseFragment
import com.cyvobex.ui_core.ui.fragments.BaseSettingsFragment
import com.cyvobex.ui_core.ui.fragments.ChangePasswordFragment
import com.cyvobex.ui_core.ui.fragments.ChannelFragment
import com.cyvobex.ui_core.ui.fragments.ContentDetailFragment
import com.cyvobex.ui_core.ui.fragments.DownloadedVideosFragment
import com.cyvobex.ui_core.ui.fragments.LoginOptionsFragment
import com.cyvobex.ui_core.ui.fragments.MetadataListFragment
import com.cyvobex.ui_core.ui.fragments.MoreLikeThisFragment
import com.cyvobex.ui_core.ui.fragments.ProfileNameFragment
import com.cyvobex.ui_core.ui.fragments.SeasonsFragment
import com.cyvobex.ui_core.ui.fragments.SocialLoginConfigFragment
import com.cyvobex.ui_core.ui.fragments.TemplateFragment
import com.cyvobex.ui_core.ui.fragments.VideoFeedFragment
import com.cyvobex.ui_core.ui.fragments.VideoGridFragment
import com.cyvobex.ui_core.ui.fragments.WatchlistFragment

abstract class FragmentProvider {

    abstract fun createSplashFragment(): Fragment

    abstract fun createLoginFragment(): Fragment

    /**
     * The title and position are the only inputs, so a subclass must build each tab screen from
     * them alone.
     */
    abstract fun createTabScreen(title: String, position: Int): TemplateFragment

    abstract fun createEpisodeScreen(content: Content): ContentDetailFragment

    abstract fun createSubscriptionScreen(detailed: DetailedTitle): MoreLikeThisFragment

    abstract fun createPaymentScreen(content: SeasonGroup): SeasonsFragment

    abstract fun createProfileScreen(): BaseSettingsFragment

    abstract fun createOnboardingScreen(hasBack: Boolean): BaseFragment

    abstract fun createPlayerFragment(): Fragment

    /**
     * The return type is AccountSettingsFragment, so an override must return that class or a
     * subclass of it.
     */
    open fun createMainScreen(): AccountSettingsFragment {
        return AccountSettingsFragment.newInstance()
    }

    /**
     * Declared as Fragment, so an override may return any fragment type. By default it builds a
     * DownloadedVideosFragment.
     */
    open fun createAccountFragment(): Fragment {
        return DownloadedVideosFragment.newInstance()
    }

    open fun createSearchFragment(): LoginOptionsFragment {
        return LoginOptionsFragment.newInstance()
    }

    open fun createDownloadsFragment(): Fragment {
        return ProfileNameFragment.newInstance()
    }

    /**
     * The list of types is passed unchanged to VideoFeedFragment.newInstance.
     */
    open fun createFilterScreen(types: ArrayList<String>): VideoFeedFragment {
        return VideoFeedFragment.newInstance(types)
    }

    /**
     * provider may be null and is forwarded as is to ChannelFragment.newInstance.
     */
    open fun createCategoryFragment(provider: String?): Fragment {
        return ChannelFragment.newInstance(provider)
    }

    open fun createVideoListScreen(videoList: ArrayList<Content>): VideoGridFragment {
        return VideoGridFragment.newInstance(videoList)
    }

    /**
     * Every call throws unless a subclass overrides this method, so the app cannot reach this
     * screen with the base implementation.
     */
    open fun getSocialLoginConfig(): SocialLoginConfigFragment {
        throw Exception("You need to override SocialLoginConfigFragment and provide ExternalAuthManager")
    }

    open fun createHelpFragment(): Fragment {
        return WatchlistFragment.newInstance()
    }

    open fun createSettingsScreen(): Fragment {
        return ChangePasswordFragment.newInstance()
    }

    /**
     * The content is passed straight to MetadataListFragment.newInstance. Overrides must return a
     * MetadataListFragment.
     */
    open fun createVideoDetailScreen(content: Content): MetadataListFragment {
        return MetadataListFragment.newInstance(content)
    }
}
