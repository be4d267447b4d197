package com.vk.superapp.browser.internal.bridges.js

import com.vk.superapp.browser.internal.bridges.BaseWebBridge

/**
 * The VK Bridge of the kit's browser.
 */
open class JsVkBrowserCoreBridge : BaseWebBridge()
