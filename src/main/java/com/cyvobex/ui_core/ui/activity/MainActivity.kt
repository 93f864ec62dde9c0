/*
 * Runs the main screen. A navigation controller fills the fragment container from menu items, and
 * ProfilePresenter supplies those items and the header data. onCreate picks the layout and
 * controller from navigationType, which is fixed to SideNav, then creates the presenter and asks
 * it to load profiles. Results come back through showResults and onResultClicked, and selecting a
 * menu item sets the toolbar and swaps the content fragment. A local broadcast receiver refreshes
 * the visible fragment, or defers the refresh to onStart when the screen is not resumed.
 */
package com.cyvobex.ui_core.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.AnimatorRes
import app.dialog2.AppProviders
import app.dialog2.Dimens
import app.dialog2.DrawableRes
import app.dialog2.IdRes
import app.dialog2.LayoutRes
import app.dialog2.MenuRes
import app.dialog2.PermissionGuardActivity
import com.bumptech.glide.Glide
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.content.ChannelInfo
import com.cyvobex.ott.app_core.model.content.NavItem
import com.cyvobex.ott.app_core.util.GradientDrawableFactory
import com.cyvobex.ui_core.ui.GlideHelper
import com.cyvobex.ui_core.ui.adapter.SideMenuAdapter
import com.cyvobex.ui_core.ui.fragments.TemplateFragment
import com.cyvobex.ui_core.ui.fragments.WatchlistFragment
import com.cyvobex.ui_core.ui.menu.BottomNavController
import com.cyvobex.ui_core.ui.menu.DrawerMenuController
import com.cyvobex.ui_core.ui.menu.MenuNavigator
import com.cyvobex.ui_core.ui.presenter.ProfilePresenter
import com.cyvobex.ui_core.ui.callbacks.SearchView2
import com.cyvobex.ui_core.util.createFragmentForItem
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.show

open class MainActivity : PermissionGuardActivity(), SearchView2,
                             TemplateFragment.TemplateFragmentListener,
                             SideMenuAdapter.MenuItemListener {

    /**
     * Read in onCreate, onResultClicked and onMenuItemSelected; the header and toolbar updates
     * happen only in SideNav.
     */
    private val navigationType: MenuNavigator.NavigationMode = MenuNavigator.NavigationMode.SideNav
    /**
     * Set in onCreate by the chosen branch and used by showResults and onBackPressed, so it must
     * be assigned before either runs.
     */
    private lateinit var navigation: MenuNavigator
    /**
     * Saved and restored under the key selected_item_id, with 0 when there is no saved state.
     */
    private var selectedItemId: Int = 0
    protected lateinit var presenter: ProfilePresenter
    private var menuItems: List<NavItem>? = null
    /**
     * Set when a refresh broadcast arrives below RESUMED, and cleared in onStart after the
     * deferred refresh.
     */
    private var refreshPending: Boolean = false

    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Refreshes only when the screen is in front; otherwise the request waits for the next
            // onStart.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                refreshCurrentFragment()
            } else {
                refreshPending = true
            }
        }
    }

    private fun setupUserHeader() {
        val appController = AppController.getInstance()
        // When isPremium returns true, the guest header with the subscribe button is shown;
        // otherwise the registered header is shown.
        val isGuest = appController.authManager.isPremium()
        if (isGuest) {
            findViewById<LinearLayout>(IdRes.layoutRegisteredUserHeader).hide()
            findViewById<LinearLayout>(IdRes.layoutGuestUserHeader).show()
            findViewById<Button>(IdRes.btnSubscribe).setOnClickListener { onAccountClick(this, it) }
        } else {
            findViewById<LinearLayout>(IdRes.layoutRegisteredUserHeader).show()
            findViewById<LinearLayout>(IdRes.layoutGuestUserHeader).hide()
        }
    }

    private fun onAccountClick(activity: MainActivity, view: View) {
        AppProviders.navigator.goToSubscription(activity)
    }

    private fun showToolbarTitle() {
        findViewById<ImageView>(IdRes.toolbarIcon).hide()
        findViewById<TextView>(IdRes.toolbarTitle).show()
    }

    private fun showProfileHeader(profile: ChannelInfo) {
        findViewById<ImageView>(IdRes.ivAvatar).setOnClickListener { onProfileClick(this, it) }
        findViewById<TextView>(IdRes.tvAccountTitle).hide()
        // The avatar gets profile.url and the logo view gets profile.logo, both through
        // GlideHelper; the account title is hidden so only the images show.
        GlideHelper.with(this).load(profile.url).into(findViewById<ImageView>(IdRes.ivAvatar))
        GlideHelper.with(this).load(profile.logo).into(findViewById<ImageView>(IdRes.ivProfileLogo))
    }

    private fun onProfileClick(activity: MainActivity, view: View) {
        AppProviders.navigator.goToSettings(activity)
    }

    private fun showUserAccountHeader(colorIndex: Int, accountName: String?) {
        // The background comes from the overridable getAvatarBackground; the padding keeps the
        // account icon inside that coloured shape.
        findViewById<ImageView>(IdRes.ivAvatar).background = getAvatarBackground(colorIndex)
        Glide.with(this).load(DrawableRes.icAccount).into(findViewById<ImageView>(IdRes.ivAvatar))
        val padding = resources.getDimensionPixelSize(Dimens.avatarPadding)
        findViewById<ImageView>(IdRes.ivAvatar).setPadding(padding, padding, padding, padding)
        findViewById<TextView>(IdRes.tvAccountTitle).text = accountName
        findViewById<ImageView>(IdRes.ivAvatar).setOnClickListener { onUserAccountClick(this, it) }
    }

    private fun onUserAccountClick(activity: MainActivity, view: View) {
        AppProviders.navigator.goToUserAccounts(activity)
    }

    private fun openSearch() {
        AppProviders.navigator.goToSearch(this)
    }

    private fun toggleDrawer() {
        if (findViewById<DrawerLayout>(IdRes.drawerLayout).isDrawerOpen(Gravity.START)) {
            findViewById<DrawerLayout>(IdRes.drawerLayout).closeDrawer(Gravity.START)
        } else {
            findViewById<DrawerLayout>(IdRes.drawerLayout).openDrawer(Gravity.START)
        }
    }

    /**
     * Enter, exit and pop all use the same fade animations. A back-stack entry is added only on
     * request, and onMenuItemSelected passes false, so back does not step through menu switches.
     */
    private fun replaceFragment(fragment: Fragment, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
            .setCustomAnimations(AnimatorRes.fadeIn, AnimatorRes.fadeOut, AnimatorRes.fadeIn, AnimatorRes.fadeOut)
        if (addToBackStack) {
            transaction.addToBackStack(null)
        }
        // commitAllowingStateLoss avoids an exception when called after onSaveInstanceState, but
        // such a change may be lost on restore.
        transaction.replace(IdRes.fragmentContainer, fragment).commitAllowingStateLoss()
    }

    private fun setupToolbarButtons() {
        findViewById<AppCompatImageView>(IdRes.btnSearch).setOnClickListener { onSearchClick(this, it) }
        findViewById<AppCompatImageView>(IdRes.btnSideMenu).setOnClickListener { onMenuClick(this, it) }
    }

    private fun onSearchClick(activity: MainActivity, view: View) {
        activity.openSearch()
    }

    private fun onMenuClick(activity: MainActivity, view: View) {
        activity.toggleDrawer()
    }

    /**
     * Only SideNav updates the header. AppProviders.menuHeaderStyle picks the user account header
     * (colour index and name) or the profile images, and any other value leaves the header
     * unchanged.
     */
    override fun onResultClicked(profile: ChannelInfo, colorIndex: Int, text: String?) {
        if (navigationType == MenuNavigator.NavigationMode.SideNav) {
            when (AppProviders.menuHeaderStyle) {
                DrawerMenuController.MenuSection.USER_ACCOUNT -> showUserAccountHeader(colorIndex, text)
                DrawerMenuController.MenuSection.PROFILE -> showProfileHeader(profile)
                else -> {}
            }
        }
    }

    override fun showResults(menuItems: List<NavItem>) {
        // Stored on the activity and forwarded to the navigation controller, which must already
        // exist.
        this.menuItems = menuItems
        navigation.setMenuItems(menuItems)
    }

    override fun showQuery(query: String?) {
        // no-op
    }

    protected fun showToolbarIcon() {
        findViewById<ImageView>(IdRes.toolbarIcon).show()
        findViewById<TextView>(IdRes.toolbarTitle).hide()
    }

    /**
     * Open so subclasses can build a different presenter; onCreate calls it just before
     * loadProfiles, which needs it.
     */
    open fun initPresenter() {
        val appController = AppController.getInstance()
        presenter = ProfilePresenter(
            this,
            appController.configCache,
            appController.eventSender,
            appController.accountManager
        )
    }

    open fun getAvatarBackground(colorIndex: Int): Drawable? {
        // The corner radius comes from Dimens.avatarCornerRadius in pixels, and colorIndex is
        // passed straight to the factory.
        return GradientDrawableFactory.createRoundedDrawable(resources.getDimension(Dimens.avatarCornerRadius), colorIndex)
    }

    override fun onBackPressed() {
        // The navigation controller handles back first; super runs only when it returns true.
        if (navigation.onBackPressed()) {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setContentView comes first in each branch, because the controllers are built from views
        // found in that layout.
        when (navigationType) {
            MenuNavigator.NavigationMode.SideNav -> {
                setContentView(LayoutRes.activityMainSideNav)
                navigation = DrawerMenuController(
                    findViewById<RecyclerView>(IdRes.menuRecyclerView),
                    findViewById<DrawerLayout>(IdRes.drawerLayout),
                    this
                )
            }
            MenuNavigator.NavigationMode.BottomNav -> {
                setContentView(LayoutRes.activityMainBottomNav)
                // The bottom layout hides the side-menu button and shows the toolbar icon instead
                // of the title.
                findViewById<AppCompatImageView>(IdRes.btnSideMenu).hide()
                showToolbarIcon()
                navigation = BottomNavController(
                    findViewById<BottomNavigationView>(IdRes.bottomNavigationView),
                    supportFragmentManager,
                    this
                )
            }
            else -> {}
        }

        // A missing bundle or key gives 0.
        selectedItemId = savedInstanceState?.getInt("selected_item_id", 0) ?: 0
        setSupportActionBar(findViewById<Toolbar>(IdRes.toolbar))
        // Order matters: the presenter must exist before loadProfiles, and navigation, set above,
        // must exist before results reach showResults.
        initPresenter()
        presenter.loadProfiles()
        setupToolbarButtons()
        // Registered here and unregistered in onDestroy, so the receiver lives as long as this
        // activity instance.
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, IntentFilter("action_refresh_activity"))
        setupUserHeader()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(MenuRes.main, menu)
        // Binds the Cast button to the mediaRouteMenuItem entry; returning true shows the menu.
        CastButtonFactory.setUpMediaRouteButton(this, menu, IdRes.mediaRouteMenuItem)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.dispose()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with the restore in onCreate under the same key.
        outState.putInt("selected_item_id", selectedItemId)
    }

    override fun onStart() {
        super.onStart()
        // onStart runs before onResume, so a deferred refresh happens as the screen comes back,
        // and then the flag is cleared.
        if (refreshPending) {
            refreshCurrentFragment()
            refreshPending = false
        }
    }

    protected fun refreshCurrentFragment() {
        val fragment = supportFragmentManager.findFragmentById(IdRes.fragmentContainer)
        // TemplateFragment gets refresh and WatchlistFragment gets onNotLoggedIn; any other
        // fragment, or an empty container, is ignored.
        when (fragment) {
            is TemplateFragment -> fragment.refresh()
            is WatchlistFragment -> fragment.onNotLoggedIn()
        }
    }

    override fun onMenuItemSelected(menuItem: NavItem) {
        timber.log.Timber.d("[onMenuItemSelected] menuItem.name = " + menuItem.title)
        if (navigationType == MenuNavigator.NavigationMode.SideNav) {
            // In SideNav, position 0 shows the toolbar icon and any other position shows the
            // title; the title text is set either way. Example: an item at position 2 named Movies
            // shows the title reading Movies.
            if (menuItem.position == 0) {
                showToolbarIcon()
            } else {
                showToolbarTitle()
            }
            val toolbarTitle = findViewById<TextView>(IdRes.toolbarTitle)
            toolbarTitle.text = menuItem.title
        }
        // The item builds its own fragment, which replaces the content without a back-stack entry.
        val fragment = menuItem.createFragmentForItem()
        replaceFragment(fragment, false)
    }

    companion object
}
