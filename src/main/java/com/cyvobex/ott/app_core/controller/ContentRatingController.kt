/*
 * Stores one rating per content item in Preferences, keyed by the item's token, and reports
 * changes through ContentRepository.getScoredAsync with the old and new values as floats. A new
 * rating is written locally only when an emitted result is true, so a failed call keeps the
 * previous value.
 */
package com.cyvobex.ott.app_core.controller

import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.repository2.Preferences
import io.reactivex.Observable

class ContentRatingController(private val appVideoController: ContentRepository, private val preferencesRepository: Preferences) {
    fun getContentRating(appContent: Content): Double {
        return preferencesRepository.getDouble(appContent.token)
    }

    fun rateContent(content: Content, rate: Double): Observable<Boolean> {
        val oldRate = preferencesRepository.getDouble(content.token)
        // Equal to the stored value means no request, e.g. stored 4.0 and rate 4.0 just emits
        // true.
        return if (oldRate == rate) {
            Observable.just(true)
        } else {
            appVideoController.getScoredAsync(content.token, oldRate.toFloat(), rate.toFloat()).doOnNext { success ->
                onRatingSaved(content, rate, success)
            }
        }
    }

    private fun onRatingSaved(content: Content, rate: Double, success: Boolean) {
        if (success) {
            preferencesRepository.putDouble(content.token, rate)
        }
    }

}
