package com.vk.superapp.bridges

/** Shortcuts through the platform's ShortcutManager. */
class DefaultSuperappShortcutBridge : SuperappShortcutBridge
