package com.vk.superapp.advertisement.bridges

import com.vk.superapp.bridges.SuperappAdBridge

/**
 * Ads of mini apps. No ad network is part of this app: no ad is ever shown.
 */
class DefaultSuperappAdBridge : SuperappAdBridge
