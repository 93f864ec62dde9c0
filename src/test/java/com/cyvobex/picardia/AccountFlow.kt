/*
 * Helpers that drive the app's screens the way a user would under Robolectric. follow pumps the
 * main looper and starts each activity the app asks for. type, tap and tapText act on views found
 * by id or by text. find is the shared depth-first search. signUp chains these into the full
 * sign-up from the app's start. Every action idles the main looper so that its effects have run
 * before the caller checks anything.
 */
package com.cyvobex.picardia

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cyvobex.picardia.ui.activities.HomeActivity
import com.cyvobex.picardia.ui.activities.LoginActivity
import com.picardia.ott.R
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Test helpers for the account jobs: follow the activities the app starts, and fill or tap views. */
object AccountFlow {
    /** Runs the main looper and starts each activity the app starts, until [settled] or ten seconds pass. */
    fun follow(from: Activity, settled: (Activity) -> Boolean): Activity {
        val app = RuntimeEnvironment.getApplication()
        var current = from
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline && !settled(current)) {
            shadowOf(Looper.getMainLooper()).idle()
            val next = shadowOf(app).nextStartedActivity
            // Robolectric records started activities without creating them, so each one is built
            // here. When none is pending, a short sleep lets background threads post their
            // results.
            if (next != null) current = AppStartTest.start(next) else Thread.sleep(20)
        }
        // One last idle so that work posted by the activity that settled has run before it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle()
        return current
    }

    fun type(root: View, id: Int, text: String) {
        // Sets the text directly with no key events, so only listeners on text changes see it.
        root.findViewById<TextView>(id).text = text
    }

    fun tap(root: View, id: Int) = click(root.findViewById(id))

    /** Taps the view that shows [text], or its nearest ancestor that handles clicks. */
    fun tapText(root: View, text: String) = click(find(root) { it is TextView && it.text.toString() == text }!!)

    fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        // Depth-first and pre-order: the first match along the children in index order wins.
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }

    fun click(view: View) {
        var target: View? = view
        // Climbs to the nearest ancestor with a click listener, since a text inside a card is
        // often not the clickable view. If none has one, the original view is clicked.
        while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
        (target ?: view).performClick()
        // Runs what the click posted, such as fragment transactions or dialogs, before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The window of the dialog shown last. */
    fun dialogView(): View = ShadowDialog.getLatestDialog().window!!.decorView

    /** From the app's start: the guest signs up on the login screen and reaches home signed in. */
    fun signUp(email: String, password: String): Activity {
        val home = AppStartTest.launchApp { it is HomeActivity }
        // The guest's subscribe button on home leads to the login screen, where the form is
        // filled.
        tap(home.window.decorView, R.id.btnSubscribe)
        val login = follow(home) { it is LoginActivity }
        val form = login.window.decorView
        type(form, R.id.editFirstName, "Ada")
        type(form, R.id.editLastName, "Lovelace")
        type(form, R.id.editEmail, email)
        type(form, R.id.editEmailConfirm, email)
        type(form, R.id.editPassword, password)
        type(form, R.id.editPasswordConfirm, password)
        // Both boxes are ticked by click, as the form's submit expects.
        tap(form, R.id.checkboxAge)
        tap(form, R.id.checkboxTerms)
        tap(form, R.id.submit)
        // Sign-up ends when a HomeActivity is started after the login screen.
        return follow(login) { it is HomeActivity }
    }
}
