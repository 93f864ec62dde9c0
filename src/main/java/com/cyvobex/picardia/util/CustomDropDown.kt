/*
 * Auto-complete text field used as a tap-to-open drop-down list. A touch ending in ACTION_UP opens
 * the popup and flips the end arrow up. Dismissing records the time and flips the arrow back down,
 * and that time lets the next touch be ignored when it comes too soon. setItems wraps any list in
 * an ArrayAdapter and forwards the chosen element to a typed callback.
 */
package com.cyvobex.picardia.util

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.core.content.ContextCompat
import com.cyvobex.ui_core.util.dpToPx
import com.cyvobex.ui_core.util.setEndDrawable
import com.picardia.ott.R
import timber.log.Timber

class CustomDropDown(context: Context, attributeSet: AttributeSet) : AppCompatAutoCompleteTextView(context, attributeSet),
    View.OnTouchListener, AutoCompleteTextView.OnDismissListener {

    /**
     * Elapsed-realtime value of the last dismissal; 0 means none yet.
     */
    private var lastDismissTime: Long = 0
    @LayoutRes
    var itemLayoutRes: Int = R.layout.item_drop_down

    init {
        setup()
    }

    private fun setup() {
        setOnTouchListener(this)
        setOnDismissListener(this)
        dropDownVerticalOffset = 4.dpToPx()
        setDropDownBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_dropdown))
    }

    /**
     * With a dismissal at 10,000 ms, an ACTION_UP at 10,300 ms is dropped and one at 10,600 ms
     * opens the list; elapsedRealtime is not shifted by wall-clock changes.
     */
    private fun openDropDown() {

        // Ignore the touch that follows right after the drop-down was dismissed
        if (SystemClock.elapsedRealtime() - lastDismissTime > 500) {
            requestFocus()
            showDropDown()
            this.setEndDrawable(R.drawable.ic_arrow_drop_up_primary)
        }

    }

    private fun <T : Any> notifyItemClicked(
        adapter: ArrayAdapter<T>, onItemClicked: (T) -> Unit,
        parent: AdapterView<*>, view: View, position: Int, id: Long
    ) {
        val item = adapter.getItem(position)

        item?.let {
            onItemClicked(it)
        }
    }

    /**
     * Builds a new adapter on each call using the current itemLayoutRes, so that layout must be
     * set before calling; positions with no item are skipped.
     */
    fun <T : Any> setItems(list: List<T>, onItemClicked: (T) -> Unit) {
        val adapter = ArrayAdapter(context, itemLayoutRes, list)
        setAdapter(adapter)
        setOnItemClickListener { parent, view, position, id ->
            notifyItemClicked(adapter, onItemClicked, parent, view, position, id)
        }
    }

    override fun onDismiss() {
        lastDismissTime = SystemClock.elapsedRealtime()
        setEndDrawable(R.drawable.ic_arrow_drop_down_primary)
    }

    /**
     * Consumes only ACTION_UP, returning true so the field does not also handle it as a normal
     * tap; other actions return false and pass on.
     */
    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event?.action != MotionEvent.ACTION_UP) {
            return false
        }

        Timber.d("item clicked")
        openDropDown()
        return true
    }


}
