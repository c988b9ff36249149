/*
 * Holds the outcome of an image generation as either an image URL or an error message. Both cases
 * are Parcelable, so a result can be put in a Bundle or Intent. Each case writes exactly one
 * string and reads that same string back.
 */
package com.melbelix.galberio.data.network.api.replicate

import android.os.Parcel
import android.os.Parcelable

sealed class GenerateImageResult() : Parcelable {
    data class Success(val imageUrl: String) : GenerateImageResult() {
        companion object CREATOR : Parcelable.Creator<Success> {
            override fun createFromParcel(parcel: Parcel): Success {
                // readString can yield null, and the !! makes that throw instead of building a
                // Success with no URL; Failure reads its message the same way.
                return Success(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Success?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(imageUrl)
        }
    }

    data class Failure(val message: String) : GenerateImageResult() {
        companion object CREATOR : Parcelable.Creator<Failure> {
            override fun createFromParcel(parcel: Parcel): Failure {
                return Failure(parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Failure?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(message)
        }
    }

}
