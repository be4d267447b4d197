package com.vk.superapp.bridges

/** No Google Pay here: tap-and-pay is unavailable. */
class DefaultSuperappGooglePayTapAndPayBridge : SuperappGooglePayTapAndPayBridge
