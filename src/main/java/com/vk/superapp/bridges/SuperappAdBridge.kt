package com.vk.superapp.bridges

/**
 * Ads shown inside mini apps.
 */
interface SuperappAdBridge
