package ru.pelraro.ui.bonus.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The promo code of a bonus: the code to show at the till and the url of its barcode image.
 */
data class PromoCode(
    val id: String,
    val code: String,
    val barcodeUrl: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(code)
        parcel.writeString(barcodeUrl)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PromoCode> {
        override fun createFromParcel(parcel: Parcel): PromoCode =
            PromoCode(parcel.readString().orEmpty(), parcel.readString().orEmpty(), parcel.readString())

        override fun newArray(size: Int): Array<PromoCode?> = arrayOfNulls(size)
    }
}
