package com.vk.auth.main

import com.vk.api.sdk.VKApiValidationHandler

/** Passes the API's validation requests to [handler]. */
class VkAuthValidationHandlerDecorator(private val handler: VKApiValidationHandler) : VKApiValidationHandler by handler
