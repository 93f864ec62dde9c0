/*
 * Describes a subscription plan with its packages and configuration, and parcels the whole tree.
 * writeToParcel writes the scalar fields, then a package count and each package, then the
 * configuration; createFromParcel reads the same sequence and uses the count to rebuild the list.
 * Plans sort by price alone, while equality needs matching id and price.
 */
package com.cyvobex.ott.app_core.model

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionPlan(
    val id: String,
    val name: String,
    var description: String,
    val price: Double,
    private val period: Int,
    val isUserDefault: Boolean,
    private val isContentDefault: Boolean,
    val type: String,
    var packages: List<SubscriptionPackage>,
    val planConfiguration: PlanConfiguration
) : Parcelable, Comparable<SubscriptionPlan> {

    /**
     * Two plans with different ids but equal prices compare as 0 while still not being equal.
     */
    override fun compareTo(other: SubscriptionPlan): Int {
        return price.compareTo(other.price)
    }

    override fun equals(other: Any?): Boolean {
        return if (other === this) {
            true
        } else {
            (other is SubscriptionPlan) && ((id == other.id) && (price == other.price))
        }
    }

    /**
     * Hashing on id alone stays consistent with equals, because equal plans always share an id.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(id)
            writeString(name)
            writeString(description)
            writeDouble(price)
            writeInt(period)
            writeInt(if (isUserDefault) 1 else 0)
            writeInt(if (isContentDefault) 1 else 0)
            writeString(type)
            // The count tells the reader how many packages follow, so two packages write 2, then
            // each package's fields, before the configuration.
            writeInt(packages.size)
            packages.forEach { it.writeToParcel(out, flags) }
            planConfiguration.writeToParcel(out, flags)
        }
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionPlan> {
        override fun createFromParcel(parcel: Parcel): SubscriptionPlan {
            return SubscriptionPlan(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString()!!,
                List(parcel.readInt()) {
                    SubscriptionPackage.createFromParcel(parcel)
                },
                PlanConfiguration.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SubscriptionPlan?> {
            return arrayOfNulls(size)
        }
    }

}
