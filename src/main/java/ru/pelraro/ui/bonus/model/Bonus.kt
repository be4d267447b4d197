/*
 * Parcels a bonus so it can travel in fragment arguments; the fields are written and read back in
 * the same order.
 */
package ru.pelraro.ui.bonus.model

import android.os.Parcel
import android.os.Parcelable

/**
 * A loyalty bonus of a partner: its title and description, the partner's logo and, once taken,
 * its promo code.
 */
data class Bonus(
    val id: String,
    val title: String,
    val description: String?,
    val logoUrl: String?,
    val promoCode: PromoCode?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(logoUrl)
        // The promo code may be null and is written as a nested parcelable.
        parcel.writeParcelable(promoCode, flags)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Bonus> {
        /**
         * Reads in the order writeToParcel wrote; a null id or title becomes an empty string, and
         * the promo code is read with its own class loader.
         */
        override fun createFromParcel(parcel: Parcel): Bonus = Bonus(
            parcel.readString().orEmpty(),
            parcel.readString().orEmpty(),
            parcel.readString(),
            parcel.readString(),
            parcel.readParcelable(PromoCode::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<Bonus?> = arrayOfNulls(size)
    }
}
