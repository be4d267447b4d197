package com.vk.superapp.browser.internal.bridges

/**
 * VK Bridge methods a mini app calls; [fullName] is the name on the page.
 */
enum class JsApiMethodType(val fullName: String) {
    OPEN_ARTICLE("VKWebAppOpenArticle"),
    AUTH_BY_EXCHANGE_TOKEN("VKWebAppAuthByExchangeToken"),
    ACCELEROMETER_START("VKWebAppAccelerometerStart"),
    ACCELEROMETER_STOP("VKWebAppAccelerometerStop"),
    GYROSCOPE_START("VKWebAppGyroscopeStart"),
    GYROSCOPE_STOP("VKWebAppGyroscopeStop"),
    DEVICE_MOTION_START("VKWebAppDeviceMotionStart"),
    DEVICE_MOTION_STOP("VKWebAppDeviceMotionStop"),
}
