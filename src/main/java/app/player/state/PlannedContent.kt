/*
 * Parcelable PlanContentBase variant holding a duration and an optional required plan.
 */
package app.player.state

import kotlinx.parcelize.Parcelize

@Parcelize
class PlannedContent(
    val duration: Long,
    val plan: OttRequiredPlan?,
) : PlanContentBase()
