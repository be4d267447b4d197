package com.vk.superapp.bridges.internal

/** No VK-internal screens in this app. */
class DefaultSuperappInternalUiBridge : SuperappInternalUiBridge
