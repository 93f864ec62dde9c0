/*
 * Lets the user link or unlink a social account, with subclasses supplying the auth controller
 * that performs the sign-in. onViewCreated builds a SocialLoginPresenter from the fragment,
 * AppController's auth manager and that controller. It then loads the providers and wires the
 * link, unlink and retry buttons. The presenter reports back through the DetailView methods, which
 * toggle buttons and status text, show confirmation dialogs, the loading dialog, the error group
 * and toasts. Activity results are passed to the same controller property, so the sign-in flow can
 * complete.
 */
package com.cyvobex.ui_core.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import app.common.ui.R
import app.dialog.CustomDialog
import com.cyvobex.ott.app_core.ActivityResultDelegate
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.AppSocialProvider as SocialProvider
import com.cyvobex.ui_core.ui.presenter.SocialLoginPresenter
import com.cyvobex.ui_core.ui.callbacks.DetailView
import com.cyvobex.ui_core.util.AppNavigator
import com.cyvobex.ui_core.util.dpToPx
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.show

abstract class SocialLinkFragment : Fragment(), DetailView {
    protected lateinit var presenter: SocialLoginPresenter

    /**
     * Read both when building the presenter and in onActivityResult. Results reach the presenter's
     * controller only if both reads return the same object.
     */
    abstract val socialAuthController: ActivityResultDelegate

    /**
     * Created by the first showLoading and dismissed by the no-argument onCreate.
     */
    private var dialog: AlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_social_link, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val authRepository = AppController.getInstance().authManager
        val authController = socialAuthController
        presenter = SocialLoginPresenter(this, authRepository, authController)
        presenter.loadSocialProviders()

        // The method references fit View.OnClickListener, because each handler takes the clicked
        // View.
        requireView().findViewById<Button>(R.id.btnLink).setOnClickListener(::onLinkButtonClick)
        requireView().findViewById<Button>(R.id.btnUnlink).setOnClickListener(::onUnlinkButtonClick)
        requireView().findViewById<Button>(R.id.btnRetry).setOnClickListener(::onRetryClick)
    }

    /**
     * Retry reloads the providers, and showLoading hides the error group again.
     */
    private fun onRetryClick(view: View) = presenter.loadSocialProviders()

    private fun onUnlinkButtonClick(view: View) {
        showUnlinkConfirmDialog()
    }

    /**
     * Unlinking runs only when the user presses the positive action in this dialog. Without a
     * context, no dialog appears and nothing is unlinked.
     */
    private fun showUnlinkConfirmDialog() {
        context?.let { context ->
            CustomDialog.Builder(context)
                .setIconRes(R.drawable.ic_unlink)
                .setMessage(context.getString(R.string.dialog_unlink_social_provider_message))
                .setPositiveText(context.getString(R.string.dialog_unlink_social_provider_action)).setNegativeText(context.getString(R.string.dialog_unlink_social_provider_cancel))
                .setOnPositiveCheck {
                    presenter.unlinkFacebook()
                    true
                }
                .build().showDialog()
        }

    }

    private fun onLinkButtonClick(view: View) {

        // Linking starts at once, with no confirmation step.
        presenter.linkFacebookAccount()
    }


    /**
     * This takes no Bundle, so it is the DetailView callback rather than the Fragment lifecycle
     * method. Here it only dismisses the loading dialog.
     */
    override fun onCreate() {
        dialog?.also {
            it.dismiss()
        }
    }

    override fun showUnlinked() {
        // The unlinked state leaves only the link button visible.
        requireView().findViewById<TextView>(R.id.tvLinkStatus).setText(R.string.social_link_status_unlinked)
        requireView().findViewById<View>(R.id.btnUnlink).hide()
        requireView().findViewById<View>(R.id.tvLinkedMessage).hide()
        requireView().findViewById<View>(R.id.btnLink).show()
    }

    override fun showLinkConfirmationDialog() {
        context?.let { context ->
            CustomDialog.Builder(context)
                .setIconRes(R.drawable.ic_link)
                .setMessage(context.getString(R.string.dialog_link_social_provider_needs_confimation_message))
                .setPositiveText(context.getString(R.string.dialog_link_social_provider_needs_confimation_action))
                .setOnPositiveCheck {
                    // Confirming reloads the providers so the screen reflects the account's
                    // current link state.
                    presenter.loadSocialProviders()
                    true
                }.disableDismissOnPositive()
                .setBottomMargin(16.dpToPx())
                .build().showDialog()
        }
    }

    override fun showLinkDialog() {
        context?.let { context ->
            CustomDialog.Builder(context)
                .setIconRes(R.drawable.ic_link)
                .setMessage(context.getString(R.string.dialog_link_social_provider_message))
                .setPositiveText(context.getString(R.string.dialog_link_social_provider_action))
                .setOnPositiveCheck {
                    // Same follow-up as the confirmation dialog: a provider reload after the
                    // positive action.
                    presenter.loadSocialProviders()
                    true
                }.disableDismissOnPositive()
                .setBottomMargin(16.dpToPx())
                .build().showDialog()
        }
    }

    override fun showLoading() {
        requireView().findViewById<View>(R.id.groupErrorView).hide()
        // The first call creates the dialog through AppNavigator but does not call show on it
        // here, while later calls reshow the stored one. With no context, nothing is stored, so
        // the next call tries again.
        if (dialog == null)
            dialog = context?.let { AppNavigator.showLoadingDialog(it, null) }
        else
            dialog!!.show()
    }

    override fun showDetail(provider: SocialProvider) {
        requireView().findViewById<TextView>(R.id.tvLinkStatus).setText(R.string.social_link_status_linked)
        requireView().findViewById<View>(R.id.btnLink).hide()
        requireView().findViewById<View>(R.id.tvLinkedMessage).show()
        requireView().findViewById<View>(R.id.btnUnlink).show()
    }

    /**
     * Same visibility as showDetail; only the status string differs (connected rather than
     * linked).
     */
    override fun hideDetail(provider: SocialProvider) {
        requireView().findViewById<TextView>(R.id.tvLinkStatus).setText(R.string.social_link_status_connected)
        requireView().findViewById<View>(R.id.btnLink).hide()
        requireView().findViewById<View>(R.id.tvLinkedMessage).show()
        requireView().findViewById<View>(R.id.btnUnlink).show()
    }

    override fun showError() {
        // The retry button belongs to this error view.
        requireView().findViewById<View>(R.id.groupErrorView).show()
    }

    override fun seekTo(messageId: Int) {
        // messageId is treated as a string resource id for the toast. Without a context, no toast
        // is shown.
        context?.let {
            Toast.makeText(it, messageId, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The controller gets the result before the Fragment's own handling runs.
        socialAuthController.onActivityResult(requestCode, resultCode, data)
        super.onActivityResult(requestCode, resultCode, data)

    }
}
