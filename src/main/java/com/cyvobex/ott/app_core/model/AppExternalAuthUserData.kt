/*
 * Holds a user profile returned by an external sign-in provider and passes it between Android
 * components as a Parcel. writeToParcel writes the provider type by enum name, then five strings,
 * and CREATOR reads them back in that same order, so both sides must change together.
 */
package com.cyvobex.ott.app_core.model

import android.os.Parcel
import android.os.Parcelable
import com.cyvobex.ott.app_core.model.AppSocialProvider.ProviderType

data class AppExternalAuthUserData(
    val type: ProviderType,
    val id: String,
    private val name: String,
    private val email: String,
    private val birthday: String,
    private val gender: String
) : Parcelable {

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<AppExternalAuthUserData> {
            override fun createFromParcel(parcel: Parcel): AppExternalAuthUserData {
                // Each readString is forced non-null, so a null field throws rather than building
                // an object, and valueOf throws if the stored name matches no ProviderType.
                return AppExternalAuthUserData(
                    ProviderType.valueOf(parcel.readString()!!),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!
                )
            }

            override fun newArray(parcelCount: Int): Array<AppExternalAuthUserData?> {
                return arrayOfNulls(parcelCount)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(type.name)
            writeString(id)
            writeString(name)
            writeString(email)
            writeString(birthday)
            writeString(gender)
        }
    }

}
