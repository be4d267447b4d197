package com.vk.superapp.bridges

/** No ads: used when the ad library cannot be set up. */
class SuperappAdBridgeStub : SuperappAdBridge
