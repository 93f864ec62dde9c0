/*
 * Parcelable singleton idle state: writing stores one int, and reading consumes that int and
 * returns the same object.
 */
package app.player.state

import android.os.Parcel
import android.os.Parcelable

object IdleState : PlanContentBase() {
    @JvmField
    val CREATOR = object : Parcelable.Creator<IdleState> {
        // The read only advances the parcel; no state is restored.
        override fun createFromParcel(parcel: Parcel): IdleState = IdleState.apply { parcel.readInt() }

        override fun newArray(size: Int): Array<IdleState?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }
}
