package com.vk.superapp.bridges

/** Lottie animations through the Lottie library. */
class DefaultSuperappLottieBridge : SuperappLottieBridge
