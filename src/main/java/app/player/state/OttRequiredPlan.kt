/*
 * Parcelable pair of a plan name and price, compared by both.
 */
package app.player.state

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OttRequiredPlan(
    val requiredPlanName: String,
    val requiredPlanPrice: Double
) : Parcelable
