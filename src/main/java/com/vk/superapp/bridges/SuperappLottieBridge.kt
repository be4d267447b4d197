package com.vk.superapp.bridges

/**
 * Lottie animations of the kit.
 */
interface SuperappLottieBridge
