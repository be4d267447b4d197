package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory

import android.view.ViewGroup
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType

/**
 * Creates the views of one kind of list row and the view types that bind them. A list shows a
 * row in one of four states (common, secondary, tertiary, primary); a thread list asks for its
 * kinds of rows by name.
 */
interface ViewTypeFactory {

    fun createViews(parent: ViewGroup): MailItemViewHolderViews

    fun commonViewType(): ItemViewType<*, *, *>

    fun secondaryViewType(): ItemViewType<*, *, *> = commonViewType()

    fun tertiaryViewType(): ItemViewType<*, *, *> = commonViewType()

    fun primaryViewType(): ItemViewType<*, *, *> = commonViewType()

    fun createMailViewType(): ItemViewType<*, *, *> = commonViewType()

    fun createMetaThreadViewType(): ItemViewType<*, *, *> = commonViewType()

    fun createThreadViewType(): ItemViewType<*, *, *> = commonViewType()

    fun createDefaultViewType(): ItemViewType<*, *, *> = commonViewType()
}
