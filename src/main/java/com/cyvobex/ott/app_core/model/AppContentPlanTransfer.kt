/*
 * Describes a move from a source plan to a target plan between a start and an end time, and makes
 * it Parcelable. The Parcel constructor reads two strings and then two longs, which is the same
 * order writeToParcel writes them. The companion CREATOR forwards to a private creator that calls
 * that constructor.
 */
package com.cyvobex.ott.app_core.model

import android.os.Parcel
import android.os.Parcelable

data class AppContentPlanTransfer(val sourcePlanId: String,
                                  val targetPlanId: String,
                                  val startDate: Long,
                                  val endDate: Long) : Parcelable {

    /**
     * A null string in the parcel becomes an empty id instead of throwing, so a missing id and an
     * empty id look the same after reading.
     */
    constructor(parcel: Parcel) : this(parcel.readString() ?: "", parcel.readString() ?: "",
            parcel.readLong(), parcel.readLong())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(sourcePlanId)
        parcel.writeString(targetPlanId)
        parcel.writeLong(startDate)
        parcel.writeLong(endDate)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppContentPlanTransfer> {
        private val PlanTransferCreator = AppContentPlanTransfer.PlanTransferCreator()

        override fun createFromParcel(parcel: Parcel): AppContentPlanTransfer? {
            return PlanTransferCreator.createFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<AppContentPlanTransfer?> {
            return PlanTransferCreator.newArray(size)
        }
    }

    private class PlanTransferCreator : Parcelable.Creator<AppContentPlanTransfer> {
        override fun createFromParcel(parcel: Parcel): AppContentPlanTransfer? {
            return AppContentPlanTransfer(parcel)
        }

        override fun newArray(size: Int): Array<AppContentPlanTransfer?> {
            return arrayOfNulls(size)
        }
    }
}
