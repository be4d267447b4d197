package com.vk.superapp.bridges

/**
 * Google Pay tap-and-pay of VK Pay.
 */
interface SuperappGooglePayTapAndPayBridge
