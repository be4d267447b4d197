package ru.pelraro.ui.fragments.adapter.folders.holders

import android.view.View
import ru.pelraro.logic.content.HolderType
import ru.pelraro.ui.fragments.adapter.folders.base.BaseHolder

/**
 * The footer row of the folders list: the footer view attached to the adapter.
 */
class FooterViewHolder(footerView: View) : BaseHolder<HolderType>(footerView)
