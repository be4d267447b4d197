package com.vk.superapp.browser.internal.ui.shortcats

/**
 * A home-screen shortcut asked to be pinned, not yet confirmed: its id and who asked for it.
 */
data class ShortcutPendingData(val pendingIdForShortcut: String, val source: ShortcutSource) {
    enum class ShortcutSource {
        /** The mini app asked through the VK Bridge. */
        BRIDGE,
        /** The kit offered it. */
        REQUEST,
    }
}
