/*
 * Callback contract that receives a Content list and a loaded signal.
 */
package com.cyvobex.ui_core.ui.callbacks

import com.cyvobex.ott.app_core.model.Content

interface CategoryView {
    fun showSubscriptions(subscriptions: List<Content>)
    fun onSubscriptionsLoaded()
}
