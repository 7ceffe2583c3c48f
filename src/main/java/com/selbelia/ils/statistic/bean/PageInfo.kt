/*
 * Holds the identity and display details of a page so it can be passed in a Parcelable extra under
 * EXTRA_PAGE_INFO. The fields are written and read in the same fixed order, so any new field must
 * be added at the same place in writeToParcel and in the Parcel constructor.
 */
package com.selbelia.ils.statistic.bean

import android.os.Parcel
import android.os.Parcelable

data class PageInfo(
    val id: String = "",
    val name: String = "",
    val url: String = "",
    val tag: String = "",
    val category: String = "",
    val appIcon: String? = null
) : Parcelable {

    /**
     * Naming the companion CREATOR gives Android the static creator field it needs to rebuild
     * instances from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<PageInfo> {

        const val EXTRA_PAGE_INFO = "page_info"

        override fun createFromParcel(parcel: Parcel): PageInfo {
            return PageInfo(parcel)
        }

        override fun newArray(size: Int): Array<PageInfo?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * A null read for any of the first five strings becomes an empty string; only appIcon can stay
     * null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(url)
        parcel.writeString(tag)
        parcel.writeString(category)
        parcel.writeString(appIcon)
    }

    override fun describeContents(): Int {
        return 0
    }
}
