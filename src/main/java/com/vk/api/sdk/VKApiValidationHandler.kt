package com.vk.api.sdk

/**
 * Handles the validations the API asks for (captcha, confirmation) while a request runs.
 */
interface VKApiValidationHandler
