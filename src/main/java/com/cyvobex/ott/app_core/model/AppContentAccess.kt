/*
 * Holds four strings for IP and country allow and block lists and lets the object travel in an
 * Android Parcel. writeToParcel writes the four strings in declaration order, and the private
 * creator reads them back in that same order, so changing the order on one side alone mixes up the
 * fields.
 */
package com.cyvobex.ott.app_core.model

import android.os.Parcel
import android.os.Parcelable

data class AppContentAccess(
    val ipAllowList: String,
    val ipBlockList: String,
    val countryAllowList: String,
    val countryBlockList: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(ipAllowList)
        out.writeString(ipBlockList)
        out.writeString(countryAllowList)
        out.writeString(countryBlockList)
    }

    private class AppContentAccessCreator : Parcelable.Creator<AppContentAccess> {
        override fun createFromParcel(parcel: Parcel): AppContentAccess? {
            // Each readString() is force-unwrapped, so a null at any of the four slots throws
            // NullPointerException instead of building an object.
            return AppContentAccess(parcel.readString()!!,
                    parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AppContentAccess?> {
            return arrayOfNulls(size)
        }
    }

    companion object CREATOR : Parcelable.Creator<AppContentAccess> {
        /**
         * The public CREATOR only forwards both calls to this one private instance.
         */
        private val AppContentAccessCreator = AppContentAccess.AppContentAccessCreator()
        override fun createFromParcel(parcel: Parcel): AppContentAccess? {
            return AppContentAccessCreator.createFromParcel(parcel)
        }

        override fun newArray(size: Int): Array<AppContentAccess?> {
            return AppContentAccessCreator.newArray(size)
        }
    }
}
