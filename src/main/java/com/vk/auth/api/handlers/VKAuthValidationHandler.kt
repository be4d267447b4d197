package com.vk.auth.api.handlers

import android.content.Context
import com.vk.api.sdk.VKApiValidationHandler

/** Handles the API's validation requests for the library, from [context]. */
class VKAuthValidationHandler(private val context: Context) : VKApiValidationHandler
