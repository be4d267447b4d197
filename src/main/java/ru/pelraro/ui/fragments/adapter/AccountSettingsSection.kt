package ru.pelraro.ui.fragments.adapter

import android.content.Context

/**
 * A sidebar section of account and app items; it may be hidden until its feature is on.
 */
open class AccountSettingsSection @JvmOverloads constructor(
    context: Context,
    items: List<OptionsAdapter.OptionItemInfo>,
    topShadowVisibilityEnabled: Boolean = false,
    visibility: Boolean = true
) : FolderListSection(context, items, topShadowVisibilityEnabled, visibility)
