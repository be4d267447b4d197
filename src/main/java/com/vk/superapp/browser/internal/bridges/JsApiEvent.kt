package com.vk.superapp.browser.internal.bridges

/**
 * VK Bridge events the app sends on its own; [fullName] is the name on the page.
 */
enum class JsApiEvent(val fullName: String) {
    ACCELEROMETER_CHANGED("VKWebAppAccelerometerChanged"),
    GYROSCOPE_CHANGED("VKWebAppGyroscopeChanged"),
    DEVICE_MOTION_CHANGED("VKWebAppDeviceMotionChanged"),
}
