/*
 * A package under a service, with name, period, price and currency, that parcels its six fields in
 * constructor order. CREATOR reads them back in the same order and forces each string non-null, so
 * a parcel with a null string throws.
 */
package com.cyvobex.ott.app_core.model

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionPackage(
    override val id: String,
    override val serviceId: String,
    private val name: String,
    val period: Int,
    override val price: Double,
    val currency: String
) : BasePackage() {

    fun getPriceValue(): Double = price

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(serviceId)
        out.writeString(name)
        out.writeInt(period)
        out.writeDouble(price)
        out.writeString(currency)
    }

    /**
     * Named CREATOR so Android finds it when unparceling; SubscriptionPlan also calls
     * createFromParcel directly for each nested package.
     */
    companion object CREATOR : Parcelable.Creator<SubscriptionPackage> {
        override fun createFromParcel(parcel: Parcel): SubscriptionPackage {
            return SubscriptionPackage(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SubscriptionPackage?> {
            return arrayOfNulls(size)
        }
    }

}
