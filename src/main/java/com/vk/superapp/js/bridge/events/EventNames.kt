package com.vk.superapp.js.bridge.events

/**
 * VK Bridge methods whose answers the kit sends; [method] is the name on the page.
 */
enum class EventNames(val method: String) {
    AddToHomeScreen("VKWebAppAddToHomeScreen"),
    Recommend("VKWebAppRecommend"),
}
