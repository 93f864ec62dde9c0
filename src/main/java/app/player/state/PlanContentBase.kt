/*
 * Sealed Parcelable root; ContentPlanRequest and PlannedContent are its subtypes in this package.
 */
package app.player.state

import android.os.Parcelable

sealed class PlanContentBase : Parcelable
