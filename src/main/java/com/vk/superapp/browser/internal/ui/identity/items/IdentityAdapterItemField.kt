/*
 * Identity list row for one form field, pairing a field key with its display title under a view
 * type chosen by the caller; the companion holds the key strings for label, contact and address
 * fields.
 */
package com.vk.superapp.browser.internal.ui.identity.items

internal class IdentityAdapterItemField(
    val fieldName: String,
    val fieldTitle: String,
    type: Int
) : IdentityAdapterItem(type) {

    companion object {
        const val LABEL = "label"
        const val CUSTOM_LABEL = "custom_label"

        const val PHONE_NUMBER = "phone_number"
        const val EMAIL = "email"

        const val CITY = "city"
        const val COUNTRY = "country"
        const val POST_CODE = "postcode"
        const val ADDRESS = "address"
    }
}
