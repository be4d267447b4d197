package ru.pelraro.ui.fragments.adapter.folders.holders

import android.view.View
import ru.pelraro.logic.content.HolderType
import ru.pelraro.ui.fragments.adapter.folders.base.BaseHolder

/**
 * The header row of the folders list; its layout shows everything it needs.
 */
class HeaderHolder(itemView: View) : BaseHolder<HolderType>(itemView)
