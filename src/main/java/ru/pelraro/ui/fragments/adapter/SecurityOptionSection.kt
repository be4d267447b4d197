package ru.pelraro.ui.fragments.adapter

import android.content.Context

/**
 * A sidebar section of a single item.
 */
class SecurityOptionSection(context: Context, item: OptionsAdapter.OptionItemInfo) :
    FolderListSection(context, listOf(item))
