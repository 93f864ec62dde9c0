/*
 * A ListTypesActivity that titles the page with a label for the type when it shows exactly one
 * subscription type. start passes the types list under EXTRA_LIST_TYPES, and onCreate reads it
 * back.
 */
package com.cyvobex.picardia.ui.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.cyvobex.picardia.ViewIds
import com.cyvobex.ui_core.ui.activity.ListTypesActivity
import com.picardia.ott.R

class MySubscriptionActivity : ListTypesActivity() {

    companion object {
        fun start(context: Context, types: ArrayList<String>) {
            val intent = Intent(context, MySubscriptionActivity::class.java)
            intent.putExtra("EXTRA_LIST_TYPES", types)
            context.startActivity(intent)
        }
    }

    private fun getTypeLabel(type: String): String {
        // Only addon, rental and ppv have labels. Any other type gives an empty string, which
        // would blank the page title.
        return when (type) {
            "addon" -> {
                getString(R.string.my_subscriptions_addon)
            }
            "rental" -> {
                getString(R.string.my_subscriptions_rental)
            }
            "ppv" -> {
                getString(R.string.my_subscriptions_ppv)
            }
            else -> ""
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // set title according to type on my subscription page
        val types = intent.getStringArrayListExtra("EXTRA_LIST_TYPES") ?: ListTypesActivity.defaultListTypes()
        timber.log.Timber.d("ListTypes= $types")

        // With one type, for example [rental], the title becomes the rental label. With zero or
        // several types the title is left untouched.
        if (types.size == 1) {
            val theType = types.first()
            val label = getTypeLabel(theType)
            findViewById<TextView>(ViewIds.tvPageTitle).text = label
        }
    }
}
