/*
 * Firestore-mapped profile entry with an id, profile id, name, order, colour, and favorites and
 * continue-watching lists. Firestore builds the object through the empty constructor and then
 * fills it through the setters. The second constructor sets all seven fields at once for code that
 * builds the object directly.
 */
package com.cyvobex.ott.app_core.model

import androidx.annotation.Keep
import com.google.firebase.firestore.PropertyName

@Keep
class UserAccount {
    @PropertyName("id")
    var id: String? = null

    @PropertyName("profileId")
    var profileId: String? = null

    @PropertyName("name")
    var name: String? = null

    @PropertyName("order")
    var order: Int = 0

    @PropertyName("color")
    var color: String? = null

    @PropertyName("favorites")
    var favorites: MutableList<FavoriteItem>? = null

    /**
     * The name is placed on both the getter and the setter, so reads and writes both use the
     * continue_watching key instead of the property name.
     */
    @get:PropertyName("continue_watching")
    @set:PropertyName("continue_watching")
    var continueWatching: MutableList<ContinueWatching>? = null

    constructor() {}

    constructor(
        id: String?,
        profileId: String?,
        name: String?,
        order: Int,
        color: String?,
        favorites: MutableList<FavoriteItem>?,
        continueWatching: MutableList<ContinueWatching>?
    ) {
        this.id = id
        this.profileId = profileId
        this.name = name
        this.order = order
        this.color = color
        this.favorites = favorites
        this.continueWatching = continueWatching
    }
}
