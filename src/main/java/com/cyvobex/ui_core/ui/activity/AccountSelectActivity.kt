/*
 * Lets the user pick, add, rename and delete accounts shown in a grid, and leaves storage and
 * lookup to UserAccountsPresenter. onCreate builds the presenter, then both adapters, then the
 * button listeners, and then calls refreshUi, which reads the accounts and the current account
 * from the presenter and pushes them into both adapters. One RecyclerView switches between the
 * selection adapter and the edit adapter according to editMode, which toggleEditMode flips.
 * Adapter callbacks open a name dialog, and confirming or deleting there calls the presenter and
 * then refreshUi so the grid matches the stored list.
 */
package com.cyvobex.ui_core.ui.activity

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.CustomDialog
import app.dialog2.PermissionGuardActivity
import app.base.ui.R
import app.dialog2.AppProviders as UiCore
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ott.app_core.model.UserAccount
import com.cyvobex.ott.app_core.util.Validator
import com.cyvobex.ui_core.ui.adapter.UserAccountsAdapter
import com.cyvobex.ui_core.ui.adapter.UserAccountsEditAdapter
import com.cyvobex.ui_core.ui.presenter.UserAccountsPresenter
import com.cyvobex.ui_core.ui.callbacks.ToggleView
import com.cyvobex.ui_core.util.ItemSpacingDecoration
import com.cyvobex.ui_core.util.hide
import com.cyvobex.ui_core.util.setDrawableColor
import com.cyvobex.ui_core.util.show
import com.cyvobex.ui_core.util.showError

/**
 * Activity for managing account selection, adding, editing, and deleting accounts.
 */
open class AccountSelectActivity : PermissionGuardActivity(), ToggleView,
    UserAccountsAdapter.AccountItemListener, UserAccountsEditAdapter.EditItemListener {
    
    /**
     * Holds the provider-built dialog from showAddAccountDialog or showEditAccountDialog so the
     * delete callback can dismiss it. It stays null until one of those runs.
     */
    private var activeDialog: CustomDialog? = null

    /**
     * With account null this is an add dialog; otherwise it is an edit dialog prefilled with name.
     * It is built non-cancelable, so it closes only through cancel, a confirm that passes
     * validation, or delete.
     */
    private fun showNameDialog(name: String? = null, account: UserAccount? = null) {
        val layoutId = R.layout.dialog_user_name
        val dialogView = LayoutInflater.from(this).inflate(layoutId, null)
        val dialog = AlertDialog.Builder(this)
            .setView(dialogView)
            .setCancelable(false)
            .create()

        dialogView.findViewById<Button>(R.id.btn_cancel).setOnClickListener { dismissDialog(dialog, it) }
        dialogView.findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            onSaveNameClick(dialogView, dialog, account, it)
        }
        dialogView.findViewById<EditText>(R.id.etUserName).setText(name)
        // Puts the cursor after the prefilled text. When name is null the field is empty and the
        // cursor lands at position 0.
        dialogView.findViewById<EditText>(R.id.etUserName).setSelection(dialogView.findViewById<EditText>(R.id.etUserName).text.length)
        dialogView.findViewById<Button>(R.id.btn_confirm)
            .setText(if (account == null) R.string.button_add else R.string.button_save)
        dialogView.findViewById<TextView>(R.id.tv_dialog_title)
            .setText(if (account == null) R.string.title_add_account else R.string.title_edit_account)
        // Delete is offered only for an existing account that is not the current one, and only
        // when more than one account exists. For example, with two accounts, editing the current
        // one gives GONE and editing the other gives VISIBLE.
        val visibility = if (account != null && account.id != userAccountsPresenter.getCurrentAccount()?.id &&
            userAccountsPresenter.getAccounts().size > 1) View.VISIBLE else View.GONE
        dialogView.findViewById<TextView>(R.id.tv_delete).visibility = visibility
        dialogView.findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            onDeleteAccountClick(account, dialog, it)
        }
        
        // set transparent window background
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.show()
    }

    private fun dismissDialog(dialog: AlertDialog, v: View) {
        dialog.dismiss()
    }

    /**
     * Input that Validator.isNotBlank rejects shows an error on the field and leaves the dialog
     * open. Otherwise the dialog is dismissed and the trimmed name is saved, where a null account
     * means a new one, and the grid is redrawn from the presenter.
     */
    private fun onSaveNameClick(
        dialog: View,
        alertDialog: AlertDialog,
        account: UserAccount?,
        v: View
    ) {
        val userName = dialog.findViewById<EditText>(R.id.etUserName).text.toString()
        if (!Validator.isNotBlank(userName)) {
            dialog.findViewById<EditText>(R.id.etUserName).showError(R.string.error_invalid_user_name)
            return
        }
        alertDialog.dismiss()
        userAccountsPresenter.saveAccount(userName.trim(), account)
        refreshUi()
    }

    /**
     * Does nothing for a null account. The delete view is shown only when an account is present,
     * and its id must be non-null here.
     */
    private fun onDeleteAccountClick(account: UserAccount?, alertDialog: AlertDialog, v: View) {
        if (account != null) {
            alertDialog.dismiss()
            userAccountsPresenter.deleteAccount(account.id!!)
            refreshUi()
        }
    }

    /**
     * Sets the controls for the mode being entered, then flips the flag. Leaving edit mode shows
     * img_edit and btn_choose and hides btn_save, and entering it does the reverse. It does not
     * swap adapters, so callers follow it with refreshUi.
     */
    private fun toggleEditMode() {
        if (editMode) {
            findViewById<ImageView>(R.id.img_edit).visibility = View.VISIBLE
            findViewById<Button>(R.id.btn_choose).show()
            findViewById<Button>(R.id.btn_save).hide()
        } else {
            findViewById<ImageView>(R.id.img_edit).visibility = View.GONE
            findViewById<Button>(R.id.btn_choose).hide()
            findViewById<Button>(R.id.btn_save).show()
        }
        editMode = !editMode
    }

    /**
     * btn_save and img_edit both toggle the mode. img_edit is visible only outside edit mode, so
     * it is the control that enters edit mode.
     */
    private fun setupButtons() {
        findViewById<Button>(R.id.btn_choose).setOnClickListener { onChooseClick(it) }
        findViewById<Button>(R.id.btn_save).setOnClickListener { onSaveButtonClick(it) }
        findViewById<ImageView>(R.id.img_edit).setOnClickListener { onCancelButtonClick(it) }
    }

    /**
     * Nothing happens when no account is selected. refreshUi and onAccountUnselected also disable
     * btn_choose in that state.
     */
    private fun onChooseClick(v: View) {
        selectedAccount?.let { userAccountsPresenter.selectAccount(it) }
    }

    private fun onSaveButtonClick(v: View) {
        toggleEditMode()
        refreshUi()
    }

    private fun onCancelButtonClick(v: View) {
        toggleEditMode()
        refreshUi()
    }

    /**
     * Assigned in initPresenter, which onCreate runs before anything reads it. An override of
     * initPresenter must assign it.
     */
    protected lateinit var userAccountsPresenter: UserAccountsPresenter
    /**
     * Passed only to UserAccountsAdapter. The grid's span count comes from
     * R.integer.account_grid_columns instead.
     */
    open val columnCount = 6

    private lateinit var userAccountsAdapter: UserAccountsAdapter
    private lateinit var userAccountsEditAdapter: UserAccountsEditAdapter
    private var selectedAccount: UserAccount? = null
    private var editMode = false

    /**
     * Shared by both adapters to tint drawables. Subclasses can override it to color items
     * differently.
     */
    open val colorApplier: (Drawable, Int) -> Unit = { drawable, color ->
        drawable.setDrawableColor(color)
    }

    /**
     * Both adapters are created here, but only the selection adapter is attached; refreshUi later
     * picks the one matching editMode. This must run before refreshUi because both adapters are
     * lateinit.
     */
    private fun setupRecyclerView() {
        val margin = resources.getDimensionPixelSize(R.dimen.account_item_margin)
        val padding = resources.getDimensionPixelSize(R.dimen.account_item_padding)
        val integer = resources.getInteger(R.integer.account_grid_columns)

        userAccountsAdapter = UserAccountsAdapter(this, columnCount, colorApplier)
        userAccountsEditAdapter = UserAccountsEditAdapter(this, colorApplier)

        findViewById<RecyclerView>(R.id.rv_accounts).apply {
            layoutManager = GridLayoutManager(this@AccountSelectActivity, integer)
            adapter = userAccountsAdapter
            addItemDecoration(ItemSpacingDecoration(integer, margin, padding, true))
        }
    }

    /**
     * Resets selectedAccount to the presenter's current account, which drops any tap made through
     * onAccountSelected. Both adapters are refilled on every call, so switching modes needs no
     * reload.
     */
    private fun refreshUi() {
        val accounts = userAccountsPresenter.getAccounts()
        selectedAccount = userAccountsPresenter.getCurrentAccount()

        findViewById<Button>(R.id.btn_choose).isEnabled = (selectedAccount != null)
        userAccountsAdapter.setAccounts(accounts, selectedAccount?.id)
        userAccountsEditAdapter.setAccounts(accounts)
        findViewById<RecyclerView>(R.id.rv_accounts).adapter = if (editMode) userAccountsEditAdapter else userAccountsAdapter
    }

    override fun onAddAccount() {
        showDefaultNameDialog()
    }

    override fun onEditAccount(userAccount: UserAccount) {
        showEditNameDialog(userAccount)
    }

    /**
     * Selection is tracked only locally here and in onAccountSelected. The presenter hears of it
     * only when btn_choose is pressed.
     */
    override fun onAccountUnselected(userAccount: UserAccount) {
        findViewById<Button>(R.id.btn_choose).isEnabled = false
    }

    /**
     * Called by the presenter. true goes home and finishes this screen, while false opens settings
     * and keeps this screen in the stack.
     */
    override fun setLoading(loading: Boolean) {
        if (loading) {
            UiCore.navigator.goToHome(this)
            finish()
        } else {
            UiCore.navigator.goToSettings(this)
        }
    }

    /**
     * A null name falls back to gray, and any other name gets a color from the presenter.
     */
    override fun getUserAccountColor(name: String?): Int {
        return if (name != null) userAccountsPresenter.getColorFromName(name) else Color.GRAY
    }

    override fun onAccountSelected(userAccount: UserAccount) {
        selectedAccount = userAccount
        findViewById<Button>(R.id.btn_choose).isEnabled = true
    }

    /**
     * Open hooks, so a subclass can replace the built-in dialog, for example with
     * showAddAccountDialog or showEditAccountDialog.
     */
    open fun showDefaultNameDialog() {
        showNameDialog()
    }

    open fun showEditNameDialog(account: UserAccount?) {
        showNameDialog(account?.name, account)
    }

    /**
     * The order matters: the layout must exist before views are looked up, and the presenter and
     * adapters must exist before refreshUi.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_select)
        initPresenter()
        setupRecyclerView()
        setupButtons()
        refreshUi()
    }

    /**
     * Takes eventSender and accountManager from the AppController singleton.
     */
    open fun initPresenter() {
        val appProfileController = AppController.getInstance().eventSender
        val userInfoController = AppController.getInstance().accountManager
        userAccountsPresenter = UserAccountsPresenter(this, appProfileController, userInfoController)
    }

    /**
     * Saves the entered name as a new account (null account) and then redraws the grid.
     */
    protected fun showAddAccountDialog() {
        activeDialog = UiCore.dialogProvider.createNewAccountDialog(this) { name ->
            userAccountsPresenter.saveAccount(name, null)
            refreshUi()
        }
        activeDialog?.showDialog()
    }

    protected fun showEditAccountDialog(account: UserAccount?) {
        // Uses the same delete rule as showNameDialog, but compares ids through safe calls, so a
        // null account counts as having a null id.
        val canDelete = account?.id != userAccountsPresenter.getCurrentAccount()?.id && userAccountsPresenter.getAccounts().size > 1
        
        activeDialog = UiCore.dialogProvider.createEditAccountDialog(
            this,
            account,
            canDelete,
            { name -> 
                userAccountsPresenter.saveAccount(name, account)
                refreshUi()
            },
            { 
                // Closes the dialog first. Deletion is skipped when the account or its id is null,
                // and the grid is refreshed either way.
                activeDialog?.dismissDialog()
                account?.id?.let { userAccountsPresenter.deleteAccount(it) }
                refreshUi() 
            }
        )
        activeDialog?.showDialog()
    }
}
