/*
 * Chooses an ad URL for a content item from the ads held in the config repository. Ads are kept
 * only if they list the user's plan id, the active profile id, "android", the content type, and a
 * matching content id. The survivors are then ordered so that type-0 ads naming this id come
 * first. The first ad's URL is returned, or an empty string when none remain.
 */
package com.cyvobex.ott.app_core.data.remote

import com.cyvobex.ott.app_core.controller.LabelProvider
import com.cyvobex.ott.app_core.controller.ProfileController
import com.cyvobex.ott.app_core.model.Ad
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.repository.impl2.FirestoreContentRepository
import com.cyvobex.ott.app_core.repository2.UserDataRepository
import timber.log.Timber

class AdUrlPicker(
    private val fireStoreAppConfigRepository: FirestoreContentRepository,
    private val userRepository: UserDataRepository,
    private val appProfileController: ProfileController
) : LabelProvider {
    override fun resolveLabel(content: Content, contentId: String?): String {
        val ads =fireStoreAppConfigRepository.getAds()
        Timber.d("all ads size = ${ads.size}")

        // An explicit contentId forces type 0 with that id. Otherwise the content's token and
        // count act as the id and the type. Example: contentId "abc" gives ("abc", 0).
        val (token, type) = if(contentId != null) contentId to 0 else content.token to content.count
        val planId = userRepository.user?.planId
        val profileId = appProfileController.getProfileId()

        val filteredAds = ads.filter {
            it.conditions.plans.contains(planId)
                    && it.conditions.profiles.contains(profileId)
                    && it.conditions.platforms.contains("android")
                    && it.conditions.contentTypes.contains(type)
                    && matchesContentIds(token, type, it.conditions.contentIds)
        }
        Timber.d("filtered ads size = ${filteredAds.size}")

        // Returns an empty string when no ad survives filtering.
        return sortAds(filteredAds, type, token).firstOrNull()?.url ?: ""
    }

    /**
     * Only ads that list the id are lifted. All other pairs compare equal, and sortedWith is
     * stable, so their config order is kept. Example: with type 0 and id "x", [A(ids empty), B(ids
     * ["x"])] sorts to [B, A].
     */
    private fun sortAds(list: List<Ad>, contentType: Int, contentId: String):  List<Ad> {
        return list.sortedWith { ad1, ad2 ->
            var toReturn = 0
            val isMovie = contentType == 0

            val ad1IdsNotEmpty = ad1.conditions.contentIds.isNotEmpty()
            val ad1ContainsId = ad1.conditions.contentIds.contains(contentId)

            val ad2IdsNotEmpty = ad2.conditions.contentIds.isNotEmpty()
            val ad2ContainsId = ad2.conditions.contentIds.contains(contentId)

            // for content type 0, ads that target this content id sort first
            if (isMovie && ad2IdsNotEmpty && ad2ContainsId) {
                toReturn = 1
            } else if (isMovie && ad1IdsNotEmpty && ad1ContainsId) {
                toReturn = -1
            }

            toReturn
        }
    }

    /**
     * An id restriction applies only for type 0 with a non-empty list. Any other type, or an empty
     * list, matches every id. For example, type 1 with ids ["y"] still matches "x".
     */
    private fun matchesContentIds(id: String, type: Int, adContentIds:List<String>): Boolean {
        if (type == 0 && adContentIds.isNotEmpty()) return adContentIds.contains(id)
        return true
    }
}
