/*
 * Shows a two-button login choice screen whose clicks go to the host Activity's ControlListener:
 * the primary button calls onSeek and the secondary calls onError. onAttach takes the host as both
 * ControlListener and PlayerListener and throws if either is missing, so both are set before
 * onViewCreated. There the PlayerListener receives onPause2 and then onPlay, and only after that
 * are the buttons wired.
 */
package com.cyvobex.ui_core.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import app.dialog2.ui.R
import com.cyvobex.ui_core.ui.callback.PlayerListener
import com.cyvobex.ui_core.ui.actions.ControlListener

open class LoginOptionsFragment : Fragment() {

    protected lateinit var loginNavigationListener: ControlListener
    private lateinit var loginActivityListener: PlayerListener

    companion object {
        /**
         * The Bundle attached here is empty, so arguments is non-null but carries no keys.
         */
        fun newInstance(): LoginOptionsFragment {
            val bundle: Bundle?
            bundle = Bundle()
            val loginOptionsFragment = LoginOptionsFragment()
            loginOptionsFragment.arguments = bundle
            return loginOptionsFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loginActivityListener.onPause2()
        loginActivityListener.onPlay()
        setupButtons()
    }

    /**
     * Open so subclasses can rebind the buttons. It needs the view to exist, so it is called from
     * onViewCreated.
     */
    open fun setupButtons() {
        requireView().findViewById<Button>(R.id.buttonPrimary).setOnClickListener { onOptionOneClick() }
        requireView().findViewById<Button>(R.id.buttonSecondary).setOnClickListener { onOptionTwoClick() }
    }

    private fun onOptionOneClick() {
        loginNavigationListener.onSeek()
    }

    private fun onOptionTwoClick() {
        loginNavigationListener.onError()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is ControlListener) {
            loginNavigationListener = context
        } else {
            throw RuntimeException("Parent Activity must implement LoginNavigationListener Interface")
        }

        if (context is PlayerListener) {
            loginActivityListener = context
        } else {
            throw RuntimeException("Parent Activity Must Implement LoginActivityListener")
        }
    }

}
