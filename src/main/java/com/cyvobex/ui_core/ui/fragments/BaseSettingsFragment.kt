/*
 * Base for settings screens that show the subclass's getItems cards in the rvSettings
 * RecyclerView. onCreate builds the LoginProfilePresenter and registers a local receiver for
 * "action_refresh_settings_fragment", and onActivityCreated builds the list once the view exists.
 * A refresh broadcast only sets a flag, so the rebuild waits for the next onResume, and onDestroy
 * unregisters the receiver that onCreate registered.
 */
package com.cyvobex.ui_core.ui.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.IdRes
import app.dialog2.LayoutRes
import com.cyvobex.ott.app_core.controller.AppController
import com.cyvobex.ui_core.ui.cards.Card
import com.cyvobex.ui_core.ui.cards.CardAdapter
import com.cyvobex.ui_core.ui.presenter.LoginProfilePresenter

abstract class BaseSettingsFragment : Fragment() {
    protected lateinit var settingAdapter: CardAdapter
    protected lateinit var presenter: LoginProfilePresenter
    /**
     * Set by refreshReceiver and cleared in onResume before the rebuild, so several broadcasts
     * before one resume still cause a single rebuild.
     */
    private var needsRefresh: Boolean = false

    override fun onDestroy() {
        super.onDestroy()
        context?.let {context->
            LocalBroadcastManager.getInstance(context)
                .unregisterReceiver(refreshReceiver)
        }
    }

    override fun onResume() {
        super.onResume()
        if(needsRefresh){
            needsRefresh = false
            setupList()
        }
    }

    /**
     * Open so subclasses can build another presenter; it runs from onCreate, so presenter exists
     * before setupList first runs.
     */
    open fun initPresenter() {
        val appController = AppController.getInstance()
        presenter = LoginProfilePresenter(appController.authManager
            , appController.eventSender)
    }

    /**
     * Each call makes a new adapter from a fresh getItems list and a new layout manager;
     * requireView throws if this runs when the fragment has no view.
     */
    open fun setupList() {
        settingAdapter = CardAdapter(getItems())

        val recyclerView = requireView().findViewById<RecyclerView>(IdRes.rvSettings)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = settingAdapter
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPresenter()
        context?.let {context->
            LocalBroadcastManager.getInstance(context)
                .registerReceiver(refreshReceiver, IntentFilter("action_refresh_settings_fragment"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        return inflater.inflate(LayoutRes.fragment_settings, container, false)
    }

    abstract fun getItems(): List<Card>

    // Marks the list for a rebuild on the next onResume
    private val refreshReceiver = object : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            needsRefresh = true
        }
    }

    companion object
}
