/*
 * Sealed Parcelable base requiring every package to expose an id, service id and price.
 */
package com.cyvobex.ott.app_core.model

import android.os.Parcelable

sealed class BasePackage : Parcelable {

    abstract val id: String

    abstract val serviceId: String

    abstract val price: Double

}
