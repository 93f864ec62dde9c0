/*
 * Passes account create, rename, delete, list and select operations to UserAccountManager;
 * selecting also asks ProfileController to ensure a profile, and the view gets the result.
 */
package com.cyvobex.ui_core.ui.presenter

import android.graphics.Color
import com.cyvobex.ott.app_core.controller.ProfileController
import com.cyvobex.ott.app_core.controller.UserAccountManager
import com.cyvobex.ott.app_core.model.UserAccount
import com.cyvobex.ui_core.ui.callbacks.ToggleView

open class UserAccountsPresenter(
  private val mUserAccountsView: ToggleView,
  private val mAppProfileController: ProfileController,
  private val mUserInfoController: UserAccountManager
) {

  // region Accounts

  fun saveAccount(accountName: String, currentAccount: UserAccount?) {
    // A null current account creates a new one; otherwise the existing object is renamed in place
    // and saved.
    if (currentAccount == null)
      mUserInfoController.createAccount(accountName)
    else {
      // Update the account
      currentAccount.name = accountName
      mUserInfoController.updateAccount(currentAccount)
    }
  }

  fun deleteAccount(id: String) {
    mUserInfoController.removeAccount(id)
  }

  /**
   * Unknown color names fall back to gray.
   */
  fun getColorFromName(colorString: String) = mUserInfoController.colors[colorString] ?: Color.GRAY

  open fun getCurrentAccount(): UserAccount? = mUserInfoController.getSelectedAccount()

  fun getAccounts() = mUserInfoController.getAccounts()

  fun selectAccount(account: UserAccount?) {
    // A null account or a missing id returns early, before the view gets any update.
    account ?: return

    // Select the account
    val accountId = account.id ?: return
    mUserInfoController.selectAccount(accountId)

    // Apply the profile update
    mUserAccountsView.setLoading(mAppProfileController.ensureProfileSelected())
  }

  // endregion

}
