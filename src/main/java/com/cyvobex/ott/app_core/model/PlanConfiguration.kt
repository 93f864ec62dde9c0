/*
 * Holds per-plan limits for downloads and streaming devices, parcelled as one long and two ints.
 * Defaults are -1 for both download fields and 1 for devices.
 */
package com.cyvobex.ott.app_core.model

import android.os.Parcel
import android.os.Parcelable

data class PlanConfiguration(
    val downloadsExpirySec: Long = -1,
    val downloadsLimit: Int = -1,
    val maximumStreamingDevices: Int = 1,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeLong(downloadsExpirySec)
            writeInt(downloadsLimit)
            writeInt(maximumStreamingDevices)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PlanConfiguration> {

        /**
         * Reads in the same order writeToParcel writes, which SubscriptionPlan relies on when it
         * nests a configuration in its own parcel.
         */
        override fun createFromParcel(parcel: Parcel): PlanConfiguration {
            return PlanConfiguration(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<PlanConfiguration?> {
            return arrayOfNulls(size)
        }
    }
}
