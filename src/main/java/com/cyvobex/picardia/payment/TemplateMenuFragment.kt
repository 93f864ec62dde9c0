/*
 * A TemplateFragment menu whose item-state changes show a subscription message for the given plan
 * through SubscriptionLinks, while newInstance stores the template id and menu item type in
 * arguments.
 */
package com.cyvobex.picardia.payment

import android.os.Bundle
import com.cyvobex.ott.app_core.model.SubscriptionPlan
import com.cyvobex.picardia.util.SubscriptionLinks
import com.cyvobex.ui_core.ui.fragments.TemplateFragment

class TemplateMenuFragment : TemplateFragment() {

    override fun setItemState(position: Int, subscriptionPlan: SubscriptionPlan?) {
        // Does nothing while detached, when context is null; a null plan is passed on unchanged.
        context?.let { SubscriptionLinks.showSubscriptionMessage(it, subscriptionPlan) }
    }

    companion object {
        fun newInstance(templateId: String, menuItemType: Int): TemplateFragment {
            return TemplateMenuFragment().apply {
                arguments = Bundle().apply {
                    putString("template", templateId)
                    putInt("menu_item_type", menuItemType)
                }
            }
        }
    }
}
