package ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory

import android.view.ViewGroup
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.ItemViewType

/**
 * A factory whose rows are all bound by one view type; [viewsCreator] builds the views of a row.
 */
class MailViewTypeFactory(
    private val viewsCreator: (ViewGroup) -> MailItemViewHolderViews,
    private val viewType: ItemViewType<*, *, *>
) : ViewTypeFactory {

    override fun createViews(parent: ViewGroup): MailItemViewHolderViews = viewsCreator(parent)

    override fun commonViewType(): ItemViewType<*, *, *> = viewType
}
