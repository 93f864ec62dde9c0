/*
 * Parcelable PlanContentBase variant whose optional OttRequiredPlan defaults to null.
 */
package app.player.state

import kotlinx.parcelize.Parcelize

@Parcelize
class ContentPlanRequest(val plan: OttRequiredPlan? = null) : PlanContentBase()
