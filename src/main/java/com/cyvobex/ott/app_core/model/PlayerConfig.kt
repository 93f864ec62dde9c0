/*
 * Holds player feature flags and parcels each boolean as an int, 1 for true and 0 for false.
 * getDefault returns one shared instance built from the constructor defaults: channel mode and TV
 * guide off, ads on.
 */
package com.cyvobex.ott.app_core.model

import android.os.Parcel
import android.os.Parcelable

data class PlayerConfig(
    val isChannelModeEnabled: Boolean = false,
    val hasTvGuide: Boolean = false,
    val adsEnabled: Boolean = true,
) : Parcelable {

    companion object {

        private val DEFAULT = PlayerConfig()

        fun getDefault(): PlayerConfig = DEFAULT

        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayerConfig> {
            override fun createFromParcel(parcel: Parcel): PlayerConfig {
                // Any nonzero int reads back as true, and the three flags must stay in write
                // order.
                return PlayerConfig(
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                )
            }

            override fun newArray(parcelCount: Int): Array<PlayerConfig?> {
                return arrayOfNulls(parcelCount)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(if (isChannelModeEnabled) 1 else 0)
            writeInt(if (hasTvGuide) 1 else 0)
            writeInt(if (adsEnabled) 1 else 0)
        }
    }
}
