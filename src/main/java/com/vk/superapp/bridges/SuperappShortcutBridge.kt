package com.vk.superapp.bridges

/**
 * Home-screen shortcuts of mini apps.
 */
interface SuperappShortcutBridge
