package ru.pelraro.ui.fragments.adapter

import android.content.Context

/**
 * The last sidebar section: sign out, after "add account" when that feature is on; then the
 * section gets the top shadow that sets it apart from the divider above.
 */
class LeelooSignOutOptionSection(
    context: Context,
    items: List<OptionsAdapter.OptionItemInfo>,
    hasAddAccountItem: Boolean
) : FolderListSection(context, items, hasAddAccountItem, true)
