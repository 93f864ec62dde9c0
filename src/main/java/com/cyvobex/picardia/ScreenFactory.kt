/*
 * Supplies the fragments that the shared UI layer requests through FragmentProvider. Each override
 * builds one app-specific fragment, mostly through that fragment's newInstance or create factory.
 * Arguments such as content, video, season group, template id and title go straight into those
 * factories unchanged. The return types are the base types the provider declares, so each concrete
 * fragment must extend the declared type. No state is kept, and every call returns a newly built
 * fragment.
 */
package com.cyvobex.picardia

import androidx.fragment.app.Fragment
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ott.app_core.model.SeasonGroup
import com.cyvobex.picardia.payment.AccountSettingsFragment
import com.cyvobex.picardia.payment.BillingDetailsFragment
import com.cyvobex.picardia.payment.LoginFragment
import com.cyvobex.picardia.payment.SeriesFragment
import com.cyvobex.picardia.payment.SignUpFragment
import com.cyvobex.picardia.payment.SubscriptionFragment
import com.cyvobex.picardia.payment.TemplateMenuFragment
import com.cyvobex.picardia.payment.VideoDetailsFragment
import com.cyvobex.picardia.payment.VideoPlaybackFragment
import com.cyvobex.ui_core.ui.fragments.BaseFragment
import com.cyvobex.ui_core.ui.fragments.BaseSettingsFragment
import com.cyvobex.ui_core.ui.fragments.ContentDetailFragment
import com.cyvobex.ui_core.ui.fragments.MoreLikeThisFragment
import com.cyvobex.ui_core.ui.fragments.SeasonsFragment
import com.cyvobex.ui_core.ui.fragments.SocialLoginConfigFragment
import com.cyvobex.ui_core.ui.fragments.TemplateFragment
import app.dialog2.FragmentProvider

class ScreenFactory : FragmentProvider() {
    /**
     * The player slot gets a BillingDetailsFragment, which is built without arguments.
     */
    override fun createPlayerFragment(): Fragment = BillingDetailsFragment.newInstance()
    override fun createEpisodeScreen(content: Content): ContentDetailFragment = VideoDetailsFragment.newInstance(content)
    override fun createSplashFragment(): Fragment = LoginFragment.newInstance()
    override fun createSubscriptionScreen(video: DetailedTitle): MoreLikeThisFragment = VideoPlaybackFragment.newInstance(video)
    override fun createPaymentScreen(appSeries: SeasonGroup): SeasonsFragment = SeriesFragment.newInstance(appSeries)

    override fun createProfileScreen(): BaseSettingsFragment {
        return AccountSettingsFragment.create()
    }

    override fun createLoginFragment(): Fragment {
        return SignUpFragment.create()
    }

    /**
     * Built with its own constructor rather than a factory, so each call returns a new instance.
     */
    override fun getSocialLoginConfig(): SocialLoginConfigFragment = SocialLoginConfigFragment()

    /**
     * Always builds a fragment and passes showOnboarding through.
     */
    override fun createOnboardingScreen(showOnboarding:Boolean): BaseFragment {
        return SubscriptionFragment.newInstance(showOnboarding)
    }


    /**
     * templateId and the Int title are passed to TemplateMenuFragment in that order.
     */
    override fun createTabScreen(templateId: String, title: Int): TemplateFragment {
        return TemplateMenuFragment.newInstance(templateId,title)
    }
}
