/*
 * Shows the detail screen for one Content read from the fragment arguments. It binds that
 * content's poster, text, metadata, lock, rent, download and live state into views, and wires the
 * buttons to an AppDetailPresenter. onCreate reads the Content, onViewCreated builds a fresh
 * presenter and then calls bindContent, which fills the views and attaches the listeners.
 * onDestroyView disposes that presenter and stops the live timer. The fragment passes itself to
 * the presenter, and its PlayerView overrides redraw parts of the view or open dialogs, the share
 * chooser or other screens.
 */
package com.cyvobex.ui_core.ui.fragments

import com.cyvobex.ui_core.ui.actions.LoadListener
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.google.android.gms.cast.framework.CastButtonFactory
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.analytics.AnalyticsTracker
import com.cyvobex.ott.app_core.model.AuxiliaryPackage
import com.cyvobex.ott.app_core.model.Broadcast
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.DetailedTitle
import com.cyvobex.ott.app_core.model.KeyValue
import com.cyvobex.ott.app_core.model.Movie
import com.cyvobex.ott.app_core.model.PlayerConfig
import com.cyvobex.ott.app_core.model.Title
import com.cyvobex.ott.app_core.util.LottieAnimationHelper
import com.cyvobex.ui_core.custom.CounterView
import com.cyvobex.ui_core.custom.LiveCardView
import com.cyvobex.ui_core.ui.GlideHelper
import com.cyvobex.ui_core.ui.adapter.MetadataAdapter
import com.cyvobex.ui_core.ui.callbacks.PlayerView
import com.cyvobex.ui_core.ui.presenter.AppDetailPresenter
import com.cyvobex.ui_core.util.AppNavigator
import com.cyvobex.ui_core.util.CustomRatingBar
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.makeInvisible
import com.cyvobex.ui_core.util.show
import app.dialog.CustomDialog
import app.core.ui.AnimRes
import app.dialog2.AppProviders
import app.dialog2.DrawableRes
import app.dialog2.IdRes
import app.dialog2.LayoutRes
import app.core.ui.MenuRes
import app.core.ui.StringRes
import java.util.Calendar

/**
 * Subclasses can replace the open binders and dialog builders below. Callers must put the Content
 * parcelable under contentKey in the arguments before the fragment is created.
 */
abstract class ContentDetailFragment : BaseVideosFragment(), PlayerView {

  /**
   * Assigned once in onCreate. The binders branch on its runtime subtype (Title, DetailedTitle,
   * Movie, Broadcast) to decide which views to show.
   */
  protected lateinit var content: Content
  /**
   * Rebuilt by initPresenter on every onViewCreated and disposed in onDestroyView, so each
   * instance serves a single view.
   */
  protected lateinit var mPresenter: AppDetailPresenter
  /**
   * Set in onAttach only when the host context implements LoadListener. If it stays null,
   * checkChannelNavigation throws.
   */
  private var navigationListener: LoadListener? = null
  /**
   * Created in bindMetaDataList only when tags has at least one entry. The moreButton listener
   * then reuses it to show the full list.
   */
  private lateinit var mMetaDataAdapter: MetadataAdapter
  private var sliderDialog: CustomDialog? = null
  /**
   * Created on the first showLoadingDialog call that has a context, then reused for later shows
   * and dismisses.
   */
  private var loadingDialog: AlertDialog? = null
  /**
   * At most one timer is kept, because startLiveCountdown cancels the previous one before it
   * creates another.
   */
  private var liveCountdown: android.os.CountDownTimer? = null


  companion object {
    private const val CONTENT_KEY = "video_loaded"


    /**
     * Arguments key under which the Content parcelable must be stored; onCreate reads it back from
     * this key.
     */
    val contentKey get() = CONTENT_KEY
  }

  /**
   * Only Movie content reaches the host's onLoad. Any other subtype, or a host without
   * LoadListener, raises a RuntimeException inside the click handler.
   */
  private fun checkChannelNavigation() {
    if (content !is Movie) throw RuntimeException("Can't get a guide to a non-Channel Content")
    val channel = navigationListener
        ?: throw RuntimeException("Parent Activity must implement detailsNavigationListener")
    channel.onLoad()
  }

  /**
   * Passes Title content to mPresenter.playContent, and ignores every other subtype. It is reached
   * from favoriteLayout clicks through onFavoriteClick.
   */
  private fun toggleFavorite() {
    if (content is Title) {
      mPresenter.playContent(content as Title)
    }
  }

  /**
   * Sets the lock and rent views from the reference type and the presenter's accessibility answer.
   * For types 1 and 2, an inaccessible item gets the purchase or add-on lock image. For type 3,
   * the rent panel shows the purchased text or the rent button. The second block then always runs
   * and decides the icon's final visibility. For example, with type 3 and no access, the icon is
   * set VISIBLE, then showRentOption runs again and its hide() leaves the icon hidden.
   */
  private fun updateLockedState() {
    if (content.reference == null) {
      if (mPresenter.isContentAccessible(content)) {
        requireView().findViewById<View>(IdRes.imageview_locked_icon).hide()
      } else {
        requireView().findViewById<View>(IdRes.imageview_locked_icon).show()
      }
    } else {
      // Reference types other than 1, 2 and 3 leave the first block with no change.
      when (content.reference.type) {
        1 -> if (mPresenter.isContentAccessible(content)) {
          requireView().findViewById<View>(IdRes.imageview_locked_icon).hide()
        } else {
          requireView().findViewById<AppCompatImageView>(IdRes.imageview_locked_icon)
            .setImageResource(DrawableRes.iconLockedPurchase)
        }
        2 -> if (mPresenter.isContentAccessible(content)) {
          requireView().findViewById<View>(IdRes.imageview_locked_icon).hide()
        } else {
          requireView().findViewById<AppCompatImageView>(IdRes.imageview_locked_icon)
            .setImageResource(DrawableRes.iconLockedAddon)
        }
        3 -> if (mPresenter.isContentAccessible(content)) {
          showPurchasedOption(content.reference)
        } else {
          showRentOption(content.reference)
        }
      }
    }

    if (!mPresenter.isContentAccessible(content)) {
      requireView().findViewById<AppCompatImageView>(IdRes.imageview_locked_icon).visibility =
        View.VISIBLE
      // With no reference, the icon is only made visible and keeps whatever image it already had.
      content.reference?.let {
        when (it.type) {
          1 -> requireView().findViewById<AppCompatImageView>(IdRes.imageview_locked_icon)
            .setImageResource(DrawableRes.iconLockedPurchase)
          2 -> requireView().findViewById<AppCompatImageView>(IdRes.imageview_locked_icon)
            .setImageResource(DrawableRes.iconLockedAddon)
          3 -> showRentOption(content.reference)
        }
      }
    } else {
      requireView().findViewById<AppCompatImageView>(IdRes.imageview_locked_icon).visibility =
        View.GONE
    }
  }

  /**
   * Called at the end of bindContent, so each new view gets its listeners once. favoriteButton
   * goes to togglePlayback, which adds or removes a favorite. castButton shows the loading dialog
   * before calling share; showThumbnail dismisses that dialog when it opens the share chooser.
   */
  private fun bindClickListeners() {
    requireView().findViewById<AppCompatImageButton>(IdRes.favoriteButton)
      .setOnClickListener {
        togglePlayback()
      }
    requireView().findViewById<LottieAnimationView>(IdRes.btn_download)
      .setOnClickListener {
        onDownloadClicked()
      }
    requireView().findViewById<AppCompatImageButton>(IdRes.rateButton)
      .setOnClickListener {
        onRatingClick()
      }
    requireView().findViewById<AppCompatImageButton>(IdRes.castButton)
      .setOnClickListener {
        showLoadingDialog()
        mPresenter.share()
      }

    // This hook runs between the primary and guide bindings. A subclass that sets listeners on
    // guideButton, guideText or favoriteLayout has them replaced by the lines below.
    bindSecondaryClicks()

    // The guide button and its label both lead to checkChannelNavigation, which throws unless
    // content is a Movie. bindContent makes both visible for Movie content.
    requireView().findViewById<AppCompatImageButton>(IdRes.guideButton)
      .setOnClickListener {
        checkChannelNavigation()
      }
    requireView().findViewById<TextView>(IdRes.guideText)
      .setOnClickListener {
        checkChannelNavigation()
      }
    requireView().findViewById<ConstraintLayout>(IdRes.favoriteLayout)
      .setOnClickListener {
        onFavoriteClick()
      }
  }

  /**
   * Fills release_year, content_rating and genre from code, url and author, and hides each one
   * that is empty. The general layout is shown only if at least one was filled; otherwise it keeps
   * its inflated visibility. For example, with only author set, two fields are hidden, genre is
   * filled and the layout is shown. The tag list is bound afterwards.
   */
  private fun bindMetadata() {
    var hasMetadata = false

    if (!TextUtils.isEmpty(content.code)) {
      requireView().findViewById<TextView>(IdRes.release_year).text = content.code
      hasMetadata = true
    } else {
      requireView().findViewById<View>(IdRes.release_year).hide()
    }
    if (!TextUtils.isEmpty(content.url)) {
      requireView().findViewById<TextView>(IdRes.content_rating).text = (content.url)
      hasMetadata = true
    } else {
      requireView().findViewById<View>(IdRes.content_rating).hide()
    }

    if (!TextUtils.isEmpty(content.author)) {
      requireView().findViewById<TextView>(IdRes.genre).text = content.author
      hasMetadata = true
    } else {
      requireView().findViewById<View>(IdRes.genre).hide()
    }

    if (hasMetadata) {
      requireView().findViewById<View>(IdRes.layout_general_metadata).show()
    }

    bindMetaDataList()
  }

  /**
   * Dialog for an add-on package (type 2). The positive check opens the downloads screen and
   * returns true; the negative button passes the package to showEpisodeDetails. Nothing is shown
   * when the fragment is detached.
   */
  private fun showAddonDialog(item: AuxiliaryPackage) {
    val ctx = context
    if (ctx != null) {

      val title = getString(StringRes.dialog_addon_title)
      val message = getString(StringRes.dialog_addon_message)
      val positiveText = getString(StringRes.dialog_addon_action)
      val negativeText = getString(StringRes.dialog_addon_cancel)


      CustomDialog.Builder(ctx)
          .setHeader(title)
          .setMessage(message)
          .setPositiveText(positiveText)
          .setNegativeText(negativeText)
          .setOnPositiveCheck {
            AppProviders.navigator.goToDownloads(ctx)
            true
          }
          .setOnNegativeClickListener {
            showEpisodeDetails(item)
          }
          .build()
          .showDialog()
    }
  }

  /**
   * Opens with the presenter's current rating and sends the chosen value to mPresenter.rate. The
   * dialog is kept in sliderDialog.
   */
  private fun showRatingDialog() {
    context?.let {
      sliderDialog = AppProviders.dialogProvider.createRatingDialog(it, mPresenter.getRating()) { rating ->
        mPresenter.rate(rating)
      }
      sliderDialog?.showDialog()

    }
  }

  /**
   * The interval and the total are both 60 000 ms, so onTick does nothing and onFinish fires once
   * after a minute. It then re-runs updateLiveState, which may start the timer again, giving a
   * refresh about once a minute.
   */
  private fun startLiveCountdown() {
    liveCountdown?.cancel()
    liveCountdown = object : android.os.CountDownTimer(60_000, 60_000) {
      override fun onTick(millisUntilFinished: Long) {}
      override fun onFinish() {
        updateLiveState()
      }
    }.start()
  }

  /**
   * Returns at once when ensureLoggedIn reports true. Content with count 1 is treated as a single
   * DetailedTitle. The checks go pending, then downloaded, then request, so a pending download is
   * cancelled rather than requested again.
   */
  open fun onDownloadClicked() {
    if (ensureLoggedIn()) return
    if (content.count == 1) {
      val video = content as DetailedTitle
      when {
        isDownloadPending(video) -> onDownloadCancelled(video)
        isDownloaded(video) -> onDeleteRequested(video)
        else -> onDownloadRequested(video)
      }
    }
  }

  /**
   * Draws the download button for count-1 content. It shows an animation while downloading or
   * pending, and a static icon when finished or not yet downloaded. Downloading is checked before
   * downloaded, which is checked before pending. Content with any other count has the whole layout
   * made invisible.
   */
  private fun bindDownloadState() {
    if (content.count == 1) {
      val video = content as DetailedTitle
      requireView().findViewById<View>(IdRes.layout_download).show()
      requireView().findViewById<LottieAnimationView>(IdRes.btn_download).visibility =
        View.VISIBLE
      when {
        isDownloading(video) -> LottieAnimationHelper.setAnimationIfChanged(
          requireView().findViewById(IdRes.btn_download),
          AnimRes.downloadingAnimation
        )
        isDownloaded(video) -> {
          requireView().findViewById<LottieAnimationView>(IdRes.btn_download)
            .setImageResource(DrawableRes.iconDownloaded)
          requireView().findViewById<LottieAnimationView>(IdRes.btn_download).tag = null
        }
        isDownloadPending(video) -> LottieAnimationHelper.setAnimationIfChanged(
          requireView().findViewById(IdRes.btn_download),
          AnimRes.pendingAnimation
        )
        else -> {
          requireView().findViewById<LottieAnimationView>(IdRes.btn_download)
            .setImageResource(DrawableRes.iconDownload)
          requireView().findViewById<LottieAnimationView>(IdRes.btn_download).tag = null
        }
      }
    } else {
      requireView().findViewById<View>(IdRes.layout_download).makeInvisible()
    }
  }

  /**
   * Adds a favorite when the presenter reports none and removes it otherwise. This method changes
   * no icon itself; hideControls and onPlaybackPaused set the favoriteButton image.
   */
  open fun togglePlayback() {
    if (ensureLoggedIn()) return

    if (!mPresenter.isFavorite()) {
      mPresenter.addFavorite()
    } else {
      mPresenter.removeFavorite()
    }
  }

  private fun cancelLiveCountdown() {
    liveCountdown?.cancel()
  }

  /**
   * Main binder, called once per view from onViewCreated after initPresenter, because favorite,
   * rating and lock state are read from the presenter. updateLockedState runs before
   * bindClickListeners and bindGetContentButton. The latter can then make layout_download
   * invisible again after bindDownloadState has shown it.
   */
  private fun bindContent() {
    // The poster URL comes from the rating field; for a DetailedTitle, that subtype's rating is
    // read instead.
    var imageUrl = content.rating
    if (content is DetailedTitle) {
      imageUrl = (content as DetailedTitle).rating
    }
    // The Glide load is skipped when detached, but the rest of the view is still bound.
    context?.let {
      GlideHelper.with(it)
        .load(imageUrl)
        .placeholder(DrawableRes.posterPlaceholder)
        .into(requireView().findViewById<ImageView>(IdRes.posterImage))
    }

    requireView().findViewById<TextView>(IdRes.titleText).text = content.title
    bindDescription()

    if (mPresenter.isFavorite()) {
      requireView().findViewById<AppCompatImageButton>(IdRes.favoriteButton)
        .setImageResource(DrawableRes.iconPause)
    } else {
      requireView().findViewById<AppCompatImageButton>(IdRes.favoriteButton)
        .setImageResource(DrawableRes.iconPlay)
    }

    // The download UI appears only for DetailedTitle content with download support. Otherwise the
    // download layout is invisible, and content that is not a Title also loses the play overlay.
    if (content is DetailedTitle && AppProviders.isDownloadSupported) {
      bindDownloadState()
    } else {
      requireView().findViewById<LinearLayout>(IdRes.layout_download).visibility = View.INVISIBLE
      if (content !is Title) requireView().findViewById<AppCompatImageView>(IdRes.imageview_play_video).visibility =
        View.GONE
    }


    // Any rating above 0 shows the filled icon, and 0 or less shows the empty one.
    // setPlaybackSpeed applies the same threshold to later values.
    if (mPresenter.getRating() > 0) {
      requireView().findViewById<AppCompatImageButton>(IdRes.rateButton)
        .setImageResource(DrawableRes.iconRatingFilled)
    } else {
      requireView().findViewById<AppCompatImageButton>(IdRes.rateButton)
        .setImageResource(DrawableRes.iconRatingEmpty)
    }
    // hideTrailerButton shows the trailer button and its label, so active content gets them.
    if (content.isActive) {
      hideTrailerButton()
    }
    if (content is Movie) {
      requireView().findViewById<AppCompatImageButton>(IdRes.guideButton).visibility =
        View.VISIBLE
      requireView().findViewById<TextView>(IdRes.guideText).visibility =
        View.VISIBLE
      requireView().findViewById<LinearLayout>(IdRes.layoutGuideActions).visibility = View.GONE
    }

    requireView().findViewById<CustomRatingBar>(IdRes.ratingBar)
      .setRating(content.score)
    requireView().findViewById<TextView>(IdRes.infoText).text =
      content.timestamp.toString()
    updateLockedState()

    bindMetadata()
    bindClickListeners()
    bindGetContentButton()

    // Only Broadcast content reaches updateLiveState, which casts to Broadcast and may start the
    // one-minute timer.
    if (content is Broadcast) {
      updateLiveState()
    }
  }

  /**
   * Stops the timer together with the presenter, so onFinish cannot call requireView after the
   * view is gone.
   */
  override fun onDestroyView() {
    super.onDestroyView()
    mPresenter.dispose()
    cancelLiveCountdown()

  }

  /**
   * Reports the content as viewed through the presenter with the host activity. Nothing is logged
   * when activity is null.
   */
  override fun onDetach() {
    super.onDetach()
    activity?.let {
      mPresenter.logViewed((it), content)
    }
  }

  /**
   * Dismisses the loading dialog and opens a chooser for a text/plain ACTION_SEND intent. The text
   * is the title, a colon and the uri; for example, title "Intro" and uri u give "Intro: u".
   * Nothing happens when detached.
   */
  override fun showThumbnail(uri: Uri) {
    if (context != null) {
      dismissLoadingDialog()
      val sharingIntent = Intent()
      val shareBody = content.title + ": " + uri
      sharingIntent.action = Intent.ACTION_SEND
      sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
      sharingIntent.type = "text/plain"
      startActivity(Intent.createChooser(sharingIntent, "Share Video"))
    }
  }

  /**
   * Picks a dialog by package type: 2 for add-on, 3 for rental, and 1 for purchase with the
   * videoId. Any other type does nothing.
   */
  override fun showTitledItem(auxiliaryPackage: AuxiliaryPackage, videoId: String) {
    when (auxiliaryPackage.type) {
      2 -> showAddonDialog((auxiliaryPackage))
      3 -> showRentalDialog((auxiliaryPackage))
      1 -> showPurchaseDialog((auxiliaryPackage), videoId)
    }
  }

  /**
   * Changes only rateButton's icon, using the same above-zero rule as bindContent's rating check.
   */
  override fun setPlaybackSpeed(speed: Float) {
    if (speed > 0) {
      requireView().findViewById<AppCompatImageButton>(IdRes.rateButton)
        .setImageResource(DrawableRes.iconRatingFilled)
    } else {
      requireView().findViewById<AppCompatImageButton>(IdRes.rateButton)
        .setImageResource(DrawableRes.iconRatingEmpty)
    }
  }

  override fun onLockIconClicked(video: DetailedTitle) {
    context?.let {
      AppProviders.navigator.goToVideoViewActivity(it, video)
    }
  }

  /**
   * Dismisses the loading dialog opened by onShareClick, then plays the single trailer at index 0
   * with channel mode off.
   */
  override fun showSeason(trailer: DetailedTitle) {
    dismissLoadingDialog()
    context?.let {
      AppProviders.navigator.goToPlayer(it, listOf<DetailedTitle>(trailer), 0, false, config = PlayerConfig(
        isChannelModeEnabled = false,
      ))
    }
  }

  /**
   * Sets favoriteButton to the pause icon and, when attached, shows a short toast.
   */
  override fun hideControls() {
    requireView().findViewById<AppCompatImageButton>(IdRes.favoriteButton)
      .setImageResource(DrawableRes.iconPause)
    context?.let { Toast.makeText(it, getString(StringRes.playing_in_background), Toast.LENGTH_SHORT).show() }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(LayoutRes.fragmentContentDetail, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The presenter is disposed with the view, so each new view gets its own.
    initPresenter()
    bindContent()
  }

  /**
   * The host needs LoadListener only for the guide buttons; any other host still attaches.
   */
  override fun onAttach(context: Context) {
    super.onAttach(context)
    if (context is LoadListener) {
      navigationListener = context
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Enables onCreateOptionsMenu, which adds the content menu and the cast button.
    setHasOptionsMenu(true)
    // Content is required. Without the parcelable under CONTENT_KEY, creation throws. It must
    // be assigned before initPresenter, which passes it to the presenter.
    content = arguments?.getParcelable(CONTENT_KEY)
        ?: throw RuntimeException("A video object must be passed")
  }

  override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
    super.onCreateOptionsMenu(menu, inflater)
    inflater.inflate(MenuRes.contentMenu, menu)
    // Runs after inflation, so the castMenuItem item already exists when the media route button is
    // set up on it.
    CastButtonFactory.setUpMediaRouteButton(context, menu, IdRes.castMenuItem)
  }

  override fun onPlaybackStarted() {
    dismissLoadingDialog()
    timber.log.Timber.e("Action Failed")
  }

  /**
   * Resets favoriteButton to the play icon.
   */
  override fun onPlaybackPaused() {
    requireView().findViewById<AppCompatImageButton>(IdRes.favoriteButton)
      .setImageResource(DrawableRes.iconPlay)
  }

  override fun onPlaybackEnded() {
    loadingDialog?.dismiss()
    context?.let { Toast.makeText(it, it.getString(StringRes.playback_ended), Toast.LENGTH_SHORT).show() }
  }

  protected fun dismissLoadingDialog() {
    loadingDialog?.dismiss()
  }

  /**
   * Reuses one dialog. If context was null on the first call, nothing is created or shown, and a
   * later call tries again.
   */
  protected fun showLoadingDialog() {
    if (loadingDialog == null) {
      context?.let { loadingDialog = AppNavigator.showLoadingDialog(it, null) }
    }
    loadingDialog?.show()
  }

  /**
   * Loads the trailer for the content's category and shows the loading dialog until showSeason
   * dismisses it. A null category does nothing.
   */
  protected fun onShareClick() {
    val category = content.category
    if (category != null) {
      mPresenter.loadTrailer(category)
      showLoadingDialog()
    }
  }

  /**
   * Re-evaluates the lock and rent views each time the fragment starts, so a changed accessibility
   * answer from the presenter is picked up.
   */
  override fun onStart() {
    super.onStart()
    updateLockedState()
  }

  /**
   * Only DetailedTitle content with download support redraws its download and get-content views;
   * other content ignores the change.
   */
  override fun onVideosChanged() {
    if (content is DetailedTitle && AppProviders.isDownloadSupported) {
      bindDownloadState()
      bindGetContentButton()
    }
  }

  /*
  Open Methods
   */

  /**
   * The trailer button, its label and the title all load the trailer.
   */
  open fun bindSecondaryClicks() {
    requireView().findViewById<AppCompatImageButton>(IdRes.btn_trailer).setOnClickListener {
      onShareClick()
    }
    requireView().findViewById<TextView>(IdRes.trailer_text).setOnClickListener {
      onShareClick()
    }
    requireView().findViewById<TextView>(IdRes.titleText).setOnClickListener {
      onShareClick()
    }
  }

  /**
   * Shows the first non-empty text of image, summary and description, in that order. If all three
   * are empty, the view is hidden.
   */
  protected open fun bindDescription() {
    if (!TextUtils.isEmpty(content.image)) {
      requireView().findViewById<TextView>(IdRes.video_description).text =
        content.image
    } else if (!TextUtils.isEmpty(content.summary)) {
      requireView().findViewById<TextView>(IdRes.video_description).text =
        content.summary
    } else if (!TextUtils.isEmpty(content.description)) {
      requireView().findViewById<TextView>(IdRes.video_description).text =
        content.description
    } else {
      requireView().findViewById<View>(IdRes.video_description).hide()
    }
  }

  /**
   * Configure optional "See more" metadata view.
   */
  protected open fun bindMetaDataList() {
    // Null tags leave the metadata section as inflated, while an empty list hides it.
    if (content.tags == null) return

    var tagList = content.tags
    if (tagList!!.isEmpty()) {
      requireView().findViewById<View>(IdRes.layout_video_metadata).hide()
      return
    }
    // More than three tags shows only the first three, plus the more button and icon. For example,
    // five tags give the adapter entries 0 to 2, and clicking more passes all five and hides both
    // controls.
    if (tagList.size > 3) {
      tagList = tagList.subList(0, 3)
      requireView().findViewById<AppCompatImageButton>(IdRes.moreButton).visibility = View.VISIBLE
      requireView().findViewById<ImageView>(IdRes.moreIcon).visibility =
        View.VISIBLE
    }
    requireView().findViewById<RecyclerView>(IdRes.metadataRecycler).layoutManager =
      (LinearLayoutManager(context))
    mMetaDataAdapter = MetadataAdapter(tagList!!)
    requireView().findViewById<RecyclerView>(IdRes.metadataRecycler).adapter =
      (mMetaDataAdapter)

    requireView().findViewById<AppCompatImageButton>(IdRes.moreButton).setOnClickListener {
      // content.tags is read again at click time, with an empty list used if it is null.
      val tags = content.tags
      val tagList = tags ?: listOf<KeyValue>()
      mMetaDataAdapter.updateMetadata(tagList)
      requireView().findViewById<AppCompatImageButton>(IdRes.moreButton).visibility = View.GONE
      requireView().findViewById<ImageView>(IdRes.moreIcon).visibility = View.GONE
    }
  }

  /**
   * Builds the presenter from AppController's services, AnalyticsTracker, this fragment and the
   * content, so content must already be set by onCreate. The result is also passed to
   * setPresenter.
   */
  open fun initPresenter() {
    val appController = AppController.getInstance()
    mPresenter = AppDetailPresenter(
        this,
        appController.accountManager,
        content,
        appController.playerService,
        appController.accountStore,
        appController.syncRepository,
        appController.downloadManager,
        appController.searchRepository,
        appController.authManager,
        appController.services,
        AnalyticsTracker.getInstance()
    )
      setPresenter(mPresenter)
    }

    /**
     * Applies the login gate, then passes Title content to playContent through toggleFavorite.
     */
    open fun onFavoriteClick() {
      if (ensureLoggedIn()) return
      toggleFavorite()
    }

    /**
     * Applies the login gate, then opens the rating dialog.
     */
    open fun onRatingClick() {
      if (ensureLoggedIn()) return
      showRatingDialog()
    }

    /**
     * The first callback opens the downloads screen, and the second passes the package to
     * showEpisodeDetails.
     */
    protected open fun showPurchaseDialog(auxiliaryPackage: AuxiliaryPackage, videoId: String) {
      context?.let { ctx ->
        val dialog = AppProviders.dialogProvider.createPpvDialog(
            ctx,
            auxiliaryPackage,
            {
              AppProviders.navigator.goToDownloads(ctx)
            },
            {
              showEpisodeDetails(auxiliaryPackage)
            }
        )
        dialog.showDialog()
      }
    }
    /**
     * Returns early for locked content, when detached, for a null reference, or for rental type 3,
     * which the rent panel handles. Type 1 gets the rent-play icon and other types get play. The
     * label follows count: 0 is series, 1 is video, 2 is channel, and any other value is video. A
     * click passes the package and content.token to openAuxiliaryPackage.
     */
    open fun bindGetContentButton() {
      if (isLocked(content)) return

      val aux = content.reference
      val count = content.count
      val ctx = context ?: return

      if (aux == null || aux.type == 3) return

      requireView().findViewById<LinearLayout>(IdRes.getContentLayout).visibility = View.VISIBLE
      requireView().findViewById<AppCompatImageButton>(IdRes.getContentButton).setImageResource(
          if (aux.type == 1) DrawableRes.iconRentPlay
          else DrawableRes.iconPlay
      )

      val getContentText = when (count) {
        0 -> ctx.getString(StringRes.dialog_get_content_series_title)
        1 -> ctx.getString(StringRes.dialog_get_content_video_title)
        2 -> ctx.getString(StringRes.dialog_get_content_channel_title)
        else -> ctx.getString(StringRes.dialog_get_content_video_title)
      }

      requireView().findViewById<TextView>(IdRes.getContentText).text =
        getContentText


      requireView().findViewById<AppCompatImageButton>(IdRes.getContentButton).setOnClickListener {
        val contentId = content.token
        mPresenter.openAuxiliaryPackage(aux, contentId)
      }

      // Hide download button when get content button is available
      requireView().findViewById<LinearLayout>(IdRes.layout_download).visibility = View.INVISIBLE
    }

    /**
     * Accessible rental state: shows the rent panel without its button and the purchased text with
     * the period, hides the lock, shows the play overlay, and rebinds the favoriteLayout click.
     */
    protected open fun showPurchasedOption(auxPackage: AuxiliaryPackage) {
      requireView().findViewById<View>(IdRes.layout_rent).show()
      requireView().findViewById<View>(IdRes.btn_rent).hide()
      requireView().findViewById<TextView>(IdRes.rentInfoText).text =
        getString(StringRes.purchased_message, auxPackage.period)
      requireView().findViewById<View>(IdRes.imageview_locked_icon).hide()
      requireView().findViewById<View>(IdRes.imageview_play_video).show()
      requireView().findViewById<ConstraintLayout>(IdRes.favoriteLayout).setOnClickListener {
        onFavoriteClick()
      }
    }

    /**
     * Inaccessible rental state: shows the rent button with the price and the info text with the
     * period, and the button leads to showEpisodeDetails. It clears favoriteLayout's listener;
     * bindClickListeners sets it again during bindContent, but the call from onStart leaves it
     * cleared.
     */
    protected open fun showRentOption(auxPackage: AuxiliaryPackage) {
      requireView().findViewById<View>(IdRes.layout_rent).show()
      requireView().findViewById<View>(IdRes.btn_rent).show()
      requireView().findViewById<Button>(IdRes.btn_rent).text =
        getString(StringRes.rent_for_price, auxPackage.price)
      requireView().findViewById<TextView>(IdRes.rentInfoText).text =
        getString(StringRes.rent_info_message, auxPackage.period)
      requireView().findViewById<Button>(IdRes.btn_rent).setOnClickListener { showEpisodeDetails(auxPackage) }
      requireView().findViewById<View>(IdRes.imageview_locked_icon).hide()
      requireView().findViewById<View>(IdRes.imageview_play_video).hide()
      requireView().findViewById<ConstraintLayout>(IdRes.favoriteLayout).setOnClickListener(null)
    }

    /**
     * Rental dialog whose message is rent_message, a newline, then the price and period details.
     * Positive opens downloads, and negative passes the package to showEpisodeDetails.
     */
    protected open fun showRentalDialog(auxiliaryPackage: AuxiliaryPackage) {
      val ctx = context
      if (ctx != null) {
        val title = getString(StringRes.dialog_rental_title)
        val message =
          getString(StringRes.rent_message) + "\n" +
              getString(StringRes.rent_episode_details, auxiliaryPackage.price, auxiliaryPackage.period)
        val positiveText = getString(StringRes.dialog_rental_action)
        val negativeText = getString(StringRes.dialog_rental_cancel)

        CustomDialog.Builder(ctx)
            .setHeader(title)
            .setMessage(message)
            .setPositiveText(positiveText)
            .setNegativeText(negativeText)
            .setOnPositiveCheck {
              AppProviders.navigator.goToDownloads(ctx)
              true
            }
            .setOnNegativeClickListener {
              showEpisodeDetails(auxiliaryPackage)
            }
            .build()
            .showDialog()
      }
    }

    /**
     * Shows the trailer button and its label.
     */
    open fun hideTrailerButton() {
      requireView().findViewById<View>(IdRes.btn_trailer).show()
      requireView().findViewById<View>(IdRes.trailer_text).show()
    }

    /**
     * Works in whole minutes: now is epoch millis divided by 60 000, and start and end are the
     * broadcast times divided by 60. For example, startTime 600 gives start 10, so a current
     * minute of 9 shows the countdown. A start of 0 changes nothing. After a nonzero end, both
     * views are hidden. Otherwise the live badge shows, and the timer runs only when end is above
     * 0.
     */
    open fun updateLiveState() {
      val broadcast = content as Broadcast
      val now = Calendar.getInstance().timeInMillis / (1000 * 60)
      val start = broadcast.startTime / 60
      val end = broadcast.endTime / 60

      if (start == 0L) {
        return
      }

      if (now < start) {
        requireView().findViewById<View>(IdRes.tvLive).hide()
        requireView().findViewById<View>(IdRes.liveCounterView).show()
        requireView().findViewById<CounterView>(IdRes.liveCounterView).setText(broadcast.startTime)
        requireView().findViewById<CounterView>(IdRes.liveCounterView).setSize(LiveCardView.Size.LARGE)
        startLiveCountdown()
      } else if (end != 0L && now >= end) {
        requireView().findViewById<View>(IdRes.liveCounterView).hide()
        requireView().findViewById<View>(IdRes.tvLive).hide()
      } else {
        requireView().findViewById<View>(IdRes.layout_general_metadata).show()
        requireView().findViewById<View>(IdRes.tvLive).show()
        requireView().findViewById<View>(IdRes.liveCounterView).hide()
        if (end > 0) startLiveCountdown()
      }
    }

    /**
     * Opens the video view screen for the video when attached, the same as onLockIconClicked.
     */
    override fun onPlayClicked(video: DetailedTitle) {
      context?.let {
        AppProviders.navigator.goToVideoViewActivity(it, video)
      }
    }

  }
