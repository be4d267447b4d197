/*
 * Base item for the identity list adapter, where each item holds only a view type. Fixed types are
 * small integer constants, while the remaining types reuse the layout resource ids of their
 * holders.
 */
package com.vk.superapp.browser.internal.ui.identity.items

import com.vk.superapp.browser.R

/**
 * type defaults to TYPE_EMPTY, so an item built without arguments is an empty row.
 */
internal open class IdentityAdapterItem(val type: Int = TYPE_EMPTY) {
    companion object {
        const val TYPE_EMPTY = 0
        const val TYPE_SPACE = 2
        const val TYPE_APP_HEADER = 3
        const val TYPE_LIMIT_TEXT = 4

        /**
         * Layout ids are read from R at runtime rather than being compile-time constants, so they
         * are kept as private vals and exposed through getters instead of const.
         */
        private val layoutDesc = R.layout.vk_identity_desc
        private val layoutTitle = R.layout.vk_holder_header

        private val layoutItem = R.layout.vk_identity_item

        private val layoutBlueButton = R.layout.vk_material_list_button_blue
        private val layoutCardAdd = R.layout.vk_add_identity_card_item
        private val layoutCard = R.layout.vk_identity_card_item
        private val layoutInput = R.layout.vk_identity_textfield
        private val layoutRedButton = R.layout.vk_material_list_button_red

        // These view types are the layout ids of their holders
        val TYPE_DESC: Int get() = layoutDesc
        val TYPE_TITLE: Int get() = layoutTitle
        /**
         * TYPE_CARD maps to the item layout, while TYPE_SELECTOR below maps to the card layout.
         */
        val TYPE_CARD: Int get() = layoutItem
        val TYPE_BLUE_BUTTON: Int get() = layoutBlueButton
        val TYPE_CARD_ADD: Int get() = layoutCardAdd
        val TYPE_SELECTOR: Int get() = layoutCard
        val TYPE_INPUT: Int get() = layoutInput
        val TYPE_RED_BUTTON: Int get() = layoutRedButton
    }
}
