package com.vk.core.extensions

import com.vk.superapp.core.utils.WebLogger

/** Writes a caught error to the SDK log. */
fun logThrowable(throwable: Throwable) = WebLogger.e(throwable)
