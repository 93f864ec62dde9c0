/*
 * Builds a themed AlertDialog whose content view is put together from inflated layouts and then
 * set up with header, message, icon, buttons and optional custom views. The nested Builder
 * collects settings, inflates a container layout, nests a horizontal or vertical button layout
 * inside it, and hands everything to the constructor. The init block does all view setup, creates
 * the dialog last, and then wires the window dim, the dismiss listener and negative-button
 * handling. Button clicks go through private handlers that run the caller's callbacks before
 * dismissing, and showDialog and dismissDialog act on that same dialog afterwards.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import app.dialog.DialogConfig.ButtonOrientation
import app.dialog.DialogConfig.IconType
import app.view.ext.setGone
import app.view.ext.setTextAppearanceCompat
import app.view.ext.setVisible

/**
 * Every parameter except rootView is read only during init. rootView must already contain every
 * view id looked up there, as Builder.build provides; otherwise findViewById returns null and the
 * later property accesses throw.
 */
class CustomDialog(
    context: Context,
    cancelable: Boolean,
    showHeaderSeparator: Boolean,
    showMessageSeparator: Boolean,
    showCustomSeparator: Boolean,
    header: String?,
    message: String?,
    @DrawableRes iconRes: Int?,
    iconType: IconType,
    @DrawableRes backgroundRes: Int?,
    dimAmount: Float?,
    showPositiveButton: Boolean,
    dismissOnPositive: Boolean,
    showNeutralButton: Boolean,
    positiveText: String?,
    negativeText: String?,
    neutralText: String?,
    onPositiveCheck: (() -> Boolean)?,
    onNegativeClickListener: (() -> Unit)?,
    onDismissClick: (() -> Unit)?,
    bottomMargin: Int?,
    topMargin: Int?,
    onDismissListener: (() -> Unit)?,
    customView: View?,
    customFooterView: View?,
    @ColorInt headerColor: Int?,
    private val rootView: View
) {

    /**
     * Alias for rootView, the whole content tree handed to the AlertDialog.
     */
    val containerView: View
        get() = rootView

    fun getDialog(): AlertDialog {
        return dialog
    }

    /**
     * Assigned only near the end of init, after all views are configured; being lateinit, reading
     * it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var dialog: AlertDialog

    /**
     * Collects settings through chainable setters that each return this, and copies them into a
     * new CustomDialog on build. Each build inflates fresh layouts, so one Builder can build
     * several dialogs, but a given custom view can sit in only one of them at a time.
     */
    class Builder(private val context: Context) {
        private var cancelable = true
        private var showHeaderSeparator = false
        private var showMessageSeparator = false
        private var showCustomSeparator = false
        private var header: String? = null
        private var message: String? = null

        @DrawableRes
        private var iconRes: Int? = null

        @DrawableRes
        private var backgroundRes: Int? = null
        private var dimAmount: Float? = null
        private var showPositiveButton = true
        private var dismissOnPositive = true
        private var showNeutralButton = false
        /**
         * Default labels come from string resources and are resolved once, when the Builder is
         * created.
         */
        private var positiveText: String = context.getString(R.string.dialog_positive)
        private var negativeText: String = context.getString(R.string.dialog_negative)
        private var neutralText: String = context.getString(R.string.dialog_neutral)
        private var onPositiveCheck: (() -> Boolean)? = null
        private var onDismissClick: (() -> Unit)? = null
        private var onNegativeClick: (() -> Unit)? = null
        private var onDismissListener: (() -> Unit)? = null
        /**
         * Read from DialogConfig when the Builder is constructed, so applyConfig only affects
         * Builders created after it runs.
         */
        private var orientation: ButtonOrientation = DialogConfig.buttonOrientation
        private var iconType: IconType = DialogConfig.iconType
        private var customView: View? = null
        private var customFooterView: View? = null

        @ColorInt
        private var headerColor: Int? = null
        /**
         * Margins for the content area, in pixels as LayoutParams margins are; null leaves the
         * layout's own margin untouched.
         */
        private var bottomMargin: Int? = null
        private var topMargin: Int? = null
        fun setBackgroundRes(@DrawableRes backgroundRes: Int): Builder {
            this.backgroundRes = backgroundRes
            return this
        }

        fun setBottomMargin(@Dimension bottomMargin: Int): Builder {
            this.bottomMargin = bottomMargin
            return this
        }

        fun setTopMargin(@Dimension topMargin: Int): Builder {
            this.topMargin = topMargin
            return this
        }

        fun setOrientation(orientation: ButtonOrientation): Builder {
            this.orientation = orientation
            return this
        }

        fun setCancelable(cancelable: Boolean): Builder {
            this.cancelable = cancelable
            return this
        }

        fun setCustomView(view: View): Builder {
            customView = view
            return this
        }

        fun setOnDismissListener(listener: () -> Unit): Builder {
            onDismissListener = listener
            return this
        }

        fun setDimAmount(dimAmount: Float): Builder {
            this.dimAmount = dimAmount
            return this
        }

        fun setCustomFooterView(view: View): Builder {
            customFooterView = view
            return this
        }

        fun setHeader(header: String): Builder {
            this.header = header
            return this
        }

        fun disableDismissOnPositive(): Builder {
            dismissOnPositive = false
            return this
        }

        fun setIconRes(@DrawableRes iconRes: Int): Builder {
            this.iconRes = iconRes
            return this
        }

        fun setMessage(message: String): Builder {
            this.message = message
            return this
        }

        fun setOnNegativeClickListener(listener: () -> Unit): Builder {
            onNegativeClick = listener
            return this
        }

        fun setNegativeText(text: String): Builder {
            this.negativeText = text
            return this
        }

        /**
         * Runs when the neutral button is clicked, just before the dialog is dismissed; it is not
         * a dismiss listener.
         */
        fun setOnDismissClickListener(listener: () -> Unit): Builder {
            onDismissClick = listener
            return this
        }

        fun setNeutralText(text: String): Builder {
            this.neutralText = text
            return this
        }

        /**
         * The callback's result decides whether a positive click dismisses the dialog; false keeps
         * it open.
         */
        fun setOnPositiveCheck(listener: () -> Boolean): Builder {
            onPositiveCheck = listener
            return this
        }

        fun setPositiveText(text: String): Builder {
            this.positiveText = text
            return this
        }

        fun withCustomSeparator(): Builder {
            showCustomSeparator = true
            return this
        }

        fun withHeaderSeparator(): Builder {
            showHeaderSeparator = true
            return this
        }

        fun withMessageSeparator(): Builder {
            showMessageSeparator = true
            return this
        }

        fun showNeutralButtonFlag(): Builder {
            showNeutralButton = true
            return this
        }

        /**
         * Inflates the container with a null parent, so the root's own layout attributes are not
         * applied. It then nests the orientation-specific layout into the container's
         * layoutContent frame, and the container becomes rootView.
         */
        fun build(): CustomDialog {
            val mInflater =
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val footerView = mInflater.inflate(R.layout.dialog_container, null)
            val view: View
            view = when (orientation) {
                ButtonOrientation.HORIZONTAL -> mInflater.inflate(R.layout.dialog_horizontal, null)
                ButtonOrientation.VERTICAL -> mInflater.inflate(R.layout.dialog_vertical, null)
            }
            //adds the orientation-specific layout to the container
            footerView.findViewById<FrameLayout>(R.id.layoutContent).addView(view)
            return CustomDialog(
                context = context,
                cancelable = cancelable,
                showHeaderSeparator = showHeaderSeparator,
                showMessageSeparator = showMessageSeparator,
                showCustomSeparator = showCustomSeparator,
                header = header,
                message = message,
                iconRes = iconRes,
                iconType = iconType,
                backgroundRes = backgroundRes,
                dimAmount = dimAmount,
                showPositiveButton = showPositiveButton,
                dismissOnPositive = dismissOnPositive,
                showNeutralButton = showNeutralButton,
                positiveText = positiveText,
                negativeText = negativeText,
                neutralText = neutralText,
                onPositiveCheck = onPositiveCheck,
                onNegativeClickListener = onNegativeClick,
                onDismissClick = onDismissClick,
                bottomMargin = bottomMargin,
                topMargin = topMargin,
                onDismissListener = onDismissListener,
                customView = customView,
                customFooterView = customFooterView,
                headerColor = headerColor,
                rootView = footerView
            )
        }
    }

    /**
     * A null check result, which happens when no onPositiveCheck was set, counts as true. With no
     * callback the dialog closes, a callback returning true closes it, and one returning false
     * leaves it open.
     */
    private fun onPositiveClick(
        onPositiveCheck: (() -> Boolean)?,
        customDialog: CustomDialog,
        view: View
    ) {
        val checkResult = onPositiveCheck?.invoke()
        val dismissDialog =
            if (checkResult == null) true else checkResult
        if (dismissDialog) customDialog.dismissDialog()
    }

    /**
     * Always dismisses after the optional callback, so the neutral button cannot keep the dialog
     * open.
     */
    private fun onNeutralClick(
        onDismissClick: (() -> Unit)?,
        customDialog: CustomDialog,
        view: View
    ) {
        onDismissClick?.invoke()
        customDialog.dismissDialog()
    }

    /**
     * Runs the optional callback, then dismisses through the same dialog instance that
     * dismissDialog uses.
     */
    private fun onNegativeClick(
        onNegativeClickListener: (() -> Unit)?,
        customDialog: CustomDialog,
        view: View
    ) {
        onNegativeClickListener?.invoke()
        customDialog.getDialog().dismiss()
    }

    /**
     * Adapts the DialogInterface listener signature to the no-argument callback; the interface
     * argument is ignored.
     */
    private fun onDismiss(onDismissListener: () -> Unit, di: DialogInterface) {
        onDismissListener.invoke()
    }

    fun dismissDialog() {
        dialog.dismiss()
    }

    /**
     * Shows the dialog created in init; each call acts on that single instance.
     */
    fun showDialog() {
        dialog.show()
    }

    /**
     * Configures every view first, then creates the AlertDialog from the finished containerView.
     * Only after that does it apply the window dim and the dismiss listener, because both need the
     * created dialog.
     */
    init {
        val dialogBuilder = AlertDialog.Builder(context, R.style.DialogTheme)
        containerView.findViewById<Button>(R.id.btnPositive).visibility =
            if (showPositiveButton) View.VISIBLE else View.GONE
        containerView.findViewById<Button>(R.id.btnNeutral).visibility =
            if (showNeutralButton) View.VISIBLE else View.GONE
        containerView.findViewById<Button>(R.id.btnNegative).visibility =
            if (dismissOnPositive) View.VISIBLE else View.GONE
        // TextUtils.isEmpty is true for both null and "", so either one hides the header. The
        // header separator is only ever made visible alongside a shown header.
        if (TextUtils.isEmpty(header)) {
            containerView.findViewById<TextView>(R.id.tvHeader).setGone()
        } else {
            if (showHeaderSeparator) {
                containerView.findViewById<View>(R.id.headerSeparator).setVisible()
            }
            headerColor?.let {
                containerView.findViewById<TextView>(R.id.tvHeader)
                    .setTextAppearanceCompat(it)
            }
            containerView.findViewById<TextView>(R.id.tvHeader).text = header
        }
        // The message follows the same rule as the header: a null or empty message hides
        // tvMessage, and its separator is left as the layout declares it.
        if (TextUtils.isEmpty(message)) {
            containerView.findViewById<TextView>(R.id.tvMessage).setGone()
        } else {
            if (showMessageSeparator) {
                containerView.findViewById<View>(R.id.messageSeparator).setVisible()
            }
            containerView.findViewById<TextView>(R.id.tvMessage).text = message
        }

        //sets button labels
        containerView.findViewById<Button>(R.id.btnPositive).text = positiveText
        containerView.findViewById<Button>(R.id.btnNeutral).text = neutralText
        containerView.findViewById<Button>(R.id.btnNegative).text = negativeText

        //sets attached listeners
        containerView.findViewById<Button>(R.id.btnPositive).setOnClickListener { view: View ->
            onPositiveClick(
                onPositiveCheck,
                this,
                view
            )
        }
        containerView.findViewById<Button>(R.id.btnNeutral).setOnClickListener { view: View ->
            onNeutralClick(
                onDismissClick,
                this,
                view
            )
        }

        //sets margins
        if (bottomMargin != null) {
            // The cast requires layoutContent's parent in dialog_container to be a LinearLayout,
            // or it throws ClassCastException. The params are assigned back so the view picks up
            // the changed margin.
            val lp =
                containerView.findViewById<FrameLayout>(R.id.layoutContent)
                    .layoutParams as LinearLayout.LayoutParams
            lp.bottomMargin = bottomMargin!!
            containerView.findViewById<FrameLayout>(R.id.layoutContent).layoutParams = lp
        }
        // Fetches the params again, so a top margin is added to any bottom margin already set
        // above on the same object.
        if (topMargin != null) {
            val lp =
                containerView.findViewById<FrameLayout>(R.id.layoutContent).layoutParams as LinearLayout.LayoutParams
            lp.topMargin = topMargin!!
            containerView.findViewById<FrameLayout>(R.id.layoutContent).layoutParams =
                lp
        }

        //sets the Icon according to iconType settings
        val paddingTop: Int
        // Exactly one of the two icon views shows the drawable, chosen by iconType, and the other
        // is hidden. With no icon, both are hidden and the top padding uses marginLarge instead of
        // marginSmall.
        if (iconRes != null) {
            val icon = ContextCompat.getDrawable(context, iconRes)
            if (iconType === IconType.EDGE) {
                containerView.findViewById<ImageView>(R.id.ivEdgeIcon).setImageDrawable(icon)
                containerView.findViewById<ImageView>(R.id.ivHeaderIcon).visibility = View.GONE
            } else if (iconType === IconType.HEADER) {
                containerView.findViewById<ImageView>(R.id.ivEdgeIcon).visibility = View.GONE
                containerView.findViewById<ImageView>(R.id.ivHeaderIcon).setImageDrawable(icon)
            }
            paddingTop = context.resources.getDimensionPixelSize(R.dimen.marginSmall)
        } else {
            containerView.findViewById<ImageView>(R.id.ivEdgeIcon).visibility = View.GONE
            containerView.findViewById<ImageView>(R.id.ivHeaderIcon).visibility = View.GONE
            paddingTop = context.resources.getDimensionPixelSize(R.dimen.marginLarge)
        }
        // Only the top padding changes; left, right and bottom are read back from the view, so
        // they keep the layout's values.
        containerView.findViewById<LinearLayout>(R.id.layoutDialog).setPadding(
            containerView.findViewById<LinearLayout>(R.id.layoutDialog)
                .paddingLeft, paddingTop, containerView.findViewById<LinearLayout>(R.id.layoutDialog)
                .paddingRight, containerView.findViewById<LinearLayout>(R.id.layoutDialog).paddingBottom
        )
        // Replaces the dialog body's background; for example, DialogFactory passes a transparent
        // colour.
        if (backgroundRes != null) containerView.findViewById<LinearLayout>(R.id.layoutDialog)
            .setBackgroundResource(backgroundRes!!)

        //adds a custom view if specified
        if (customView != null) {
            // addView throws IllegalStateException if the view already has a parent, so the same
            // custom view cannot go into two dialogs at once. layoutCustom is made visible only
            // here.
            containerView.findViewById<FrameLayout>(R.id.layoutCustom).addView(customView)
            containerView.findViewById<FrameLayout>(R.id.layoutCustom).setVisible()
            if (showCustomSeparator) {
                containerView.findViewById<View>(R.id.customLayoutSeparator).setVisible()
            }
        }

        //adds a custom view to the footer if specified
        if (customFooterView != null) {
            // The same parent rule applies as for the custom view; the footer frame is shown only
            // when a footer view is given.
            containerView.findViewById<FrameLayout>(R.id.layoutCustomFooter).addView(customFooterView)
            containerView.findViewById<FrameLayout>(R.id.layoutCustomFooter).setVisible()
        }
        // setView makes containerView the whole content, and no title or AlertDialog buttons are
        // set, so every visible control comes from the inflated layouts.
        dialog = dialogBuilder
            .setCancelable(cancelable)
            .setView(containerView)
            .create()

        //Applies dim only for this dialog
        if (dimAmount != null) {
            val window = dialog.window
            // dimAmount runs from 0, no dimming, to 1, fully dark, for the area behind the window;
            // DialogFactory's 0.7f darkens it strongly. The safe call skips the step when there is
            // no window.
            window?.setDimAmount(dimAmount!!)
        }
        // The listener is installed only when one is given. It then fires after every dismissal,
        // including those made by the three button handlers.
        if (onDismissListener != null) {
            getDialog().setOnDismissListener { di: DialogInterface -> onDismiss(onDismissListener, di) }
        }

        //sets the default behaviour for dismissing dialog by clicking the negative button
        containerView.findViewById<Button>(R.id.btnNegative).setOnClickListener { view: View ->
            onNegativeClick(
                onNegativeClickListener,
                this,
                view
            )
        }
    }
}
