package com.vk.superapp.bridges

/**
 * Device location for mini apps.
 */
interface SuperappLocationBridge
