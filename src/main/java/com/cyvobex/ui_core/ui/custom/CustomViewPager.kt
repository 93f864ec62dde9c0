/*
 * A ViewPager whose one-argument setCurrentItem jumps straight to the page instead of animating.
 */
package com.cyvobex.ui_core.ui.custom

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager

class CustomViewPager(context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {

    // Switch pages without smooth scrolling.
    override fun setCurrentItem(item: Int) {
        super.setCurrentItem(item, false)
    }
}
