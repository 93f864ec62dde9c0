/*
 * Holds one extra package offer with value equality over all six fields and Android Parcel
 * support, so it can travel inside a Bundle or Intent. writeToParcel and CREATOR must handle the
 * fields in the same order, and equals, hashCode and toString all cover the same six fields.
 */
package com.cyvobex.ott.app_core.model

import android.os.Parcel
import android.os.Parcelable

class AuxiliaryPackage(override val serviceId: String,
                       override val id: String,
                       val type: Int,
                       override val price: Double,
                       val period: Int,
                       val currency: String) : BasePackage(), Parcelable {

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0;
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AuxiliaryPackage) return false
        if (serviceId != other.serviceId) return false
        if (id != other.id) return false
        if (type != other.type) return false
        if (price != other.price) return false
        if (period != other.period) return false
        if (currency != other.currency) return false
        return true
    }

    /**
     * Folds in the same fields that equals compares, so equal packages always hash equally.
     */
    override fun hashCode(): Int {
        var result = serviceId.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + type
        result = 31 * result + price.hashCode()
        result = 31 * result + period
        result = 31 * result + currency.hashCode()
        return result
    }

    override fun toString(): String {
        return "AuxiliaryPackage(serviceId=$serviceId, id=$id, type=$type, price=$price, period=$period, currency=$currency)"
    }

    /**
     * The order here is the wire format: serviceId, id, type, price, period, currency.
     * createFromParcel reads the fields back in exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(serviceId)
        out.writeString(id)
        out.writeInt(type)
        out.writeDouble(price)
        out.writeInt(period)
        out.writeString(currency)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuxiliaryPackage> = object : Parcelable.Creator<AuxiliaryPackage> {
            override fun createFromParcel(parcel: Parcel): AuxiliaryPackage {
                // The !! asserts throw NullPointerException if a string slot holds null.
                return AuxiliaryPackage(parcel.readString()!!, parcel.readString()!!, parcel.readInt(),
                        parcel.readDouble(), parcel.readInt(), parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<AuxiliaryPackage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
