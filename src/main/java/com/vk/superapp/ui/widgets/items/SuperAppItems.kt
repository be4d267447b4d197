/*
 * Declares the abstract row types of the super app list; every row is an Item that adds a
 * SuperAppWidgetSize to RecyclerItem. Widget rows receive type, track code, enabled flag, size and
 * optional update options through the constructor, and each subclass provides the payload.
 * SectionButton, SectionText, SimpleStub, MenuItem and PromoMenu fix their size to REGULAR. Stub
 * and ThemeDependent each expose a single flag that a row can add.
 */
package com.vk.superapp.ui.widgets.items

import com.vk.common.list.RecyclerItem
import com.vk.superapp.api.dto.menu.UpdateOptions
import com.vk.superapp.ui.widgets.SuperAppAction
import com.vk.superapp.ui.widgets.SuperAppWidget
import com.vk.superapp.ui.widgets.SuperAppWidgetPromo
import com.vk.superapp.ui.widgets.SuperAppWidgetSize
import com.vk.superapp.ui.widgets.WidgetAppItem

interface SuperAppItems {
    abstract class Item(val size: SuperAppWidgetSize) : RecyclerItem()

    abstract class Widget(
        val type: String,
        val trackCode: String?,
        val isEnabled: Boolean,
        size: SuperAppWidgetSize = SuperAppWidgetSize.REGULAR,
        val updateOptions: UpdateOptions? = null,
    ) : Item(size = size) {
        /**
         * Subclasses provide this payload. uid is read through it, so uid is null when data, its
         * ids or the uid itself is null.
         */
        abstract val data: SuperAppWidget?

        val uid: String?
            get() = data?.ids?.uid
    }

    abstract class PromoMenu(val type: String, val trackCode: String?, val widgets: List<WidgetAppItem>) :
        Item(size = SuperAppWidgetSize.REGULAR) {
        abstract val data: SuperAppWidgetPromo
    }

    abstract class SectionButton(val action: SuperAppAction) : Item(size = SuperAppWidgetSize.REGULAR)

    abstract class SectionText(val text: String) : Item(size = SuperAppWidgetSize.REGULAR)

    abstract class SimpleStub : Item(size = SuperAppWidgetSize.REGULAR), Stub

    abstract class MenuItem : Item(size = SuperAppWidgetSize.REGULAR)

    interface Stub {
        val animate: Boolean
    }

    interface ThemeDependent {
        val isDarkTheme: Boolean
    }
}
