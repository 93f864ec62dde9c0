package com.cyvobex.ott.app_core.controller

import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.repository2.Preferences
import n0.b.k

class ContentRatingController(private val appVideoController: ContentRepository, private val preferencesRepository: Preferences) {
    fun getContentRating(appContent: Content): Double {
        return preferencesRepository.getDouble(appContent.id)
    }

    fun rateContent(content: Content, rate: Double): k<Boolean> {
        // The stored rating is keyed by content id; if the new rate equals it, nothing is sent.
        val oldRate = preferencesRepository.getDouble(content.id)
        return if (oldRate == rate) {
            k.w(true)
        } else {
            appVideoController.rateContent(content.id, oldRate.toFloat(), rate.toFloat()).f { success ->
                onRatingSaved(content, rate, success)
            }
        }
    }

    /**
     * The local rating changes only after the remote call reports success, so a failure keeps the
     * old value.
     */
    private fun onRatingSaved(content: Content, rate: Double, success: Boolean) {
        if (success) {
            preferencesRepository.setContentRating(content.id, rate)
        }
    }

}
