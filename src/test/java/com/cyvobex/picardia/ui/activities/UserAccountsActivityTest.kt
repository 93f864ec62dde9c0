/*
 * Drives the household accounts screen reached from the avatar on a guest's home, where one
 * account is added, renamed and chosen. Dialog fields are reached through AccountFlow's
 * dialogView, and the row helper finds rows by their name text. Account counts come from the
 * controller's accountManager before and after.
 */
package com.cyvobex.picardia.ui.activities

import android.view.View
import android.widget.TextView
import app.dialog2.IdRes
import app.dialog2.ResourceIds
import backend.BackendServer
import com.cyvobex.ott.app_core.AppTestSupport
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.picardia.AccountFlow
import com.cyvobex.picardia.AppStartTest
import com.picardia.ott.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Household accounts from the guest's home avatar: add one, rename it and pick it, over the Firestore user data. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1280dp")
class UserAccountsActivityTest {
    private lateinit var backend: BackendServer

    @Before fun startBackend() { backend = AppTestSupport.startBackend() }
    @After fun stopBackend() { backend.stop() }

    /**
     * The row is the parent of the TextView that shows the name, and !! ends the test when no such
     * text exists.
     */
    private fun row(root: View, name: String): View =
        AccountFlow.find(root) { it is TextView && it.text.toString() == name }!!.parent as View

    @Test
    fun addRenameAndPickAnAccount() {
        // Launch waits until the avatar has a click listener, since a tap before that would do
        // nothing.
        val home = AppStartTest.launchApp { it is HomeActivity && it.findViewById<View>(IdRes.ivAvatar).hasOnClickListeners() }
        AccountFlow.tap(home.window.decorView, IdRes.ivAvatar)
        val screen = AccountFlow.follow(home) { it is UserAccountsActivity }
        val root = screen.window.decorView
        val before = AppController.getInstance().accountManager.getAccounts().size

        AccountFlow.tapText(root, screen.getString(ResourceIds.add_account))
        // The name is typed with spaces around it, but the row is later found by the trimmed text,
        // so the spaces are not kept.
        AccountFlow.type(AccountFlow.dialogView(), R.id.editUserName, " Kids ")
        AccountFlow.tap(AccountFlow.dialogView(), R.id.btnPositive)
        assertEquals(before + 1, AppController.getInstance().accountManager.getAccounts().size)

        // The screen-level edit is tapped before the row's own edit button is used.
        AccountFlow.tap(root, R.id.img_edit)
        AccountFlow.tap(row(root, "Kids"), IdRes.ivEditAccount)
        AccountFlow.type(AccountFlow.dialogView(), R.id.editUserName, "Children")
        AccountFlow.tap(AccountFlow.dialogView(), R.id.btnPositive)
        AccountFlow.tap(root, R.id.btn_save)

        AccountFlow.tapText(root, "Children")
        AccountFlow.tap(root, R.id.btn_choose)
        val accounts = AppController.getInstance().accountManager
        assertEquals("Children", accounts.getSelectedAccount()?.name)
        // Renaming and choosing keep the count at one more than at the start.
        assertEquals(before + 1, accounts.getAccounts().size)
        assertEquals(HomeActivity::class.java, AccountFlow.follow(screen) { it is HomeActivity }.javaClass)
    }
}
