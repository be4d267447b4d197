package com.vk.superapp.bridges

/**
 * Google Pay transactions of VK Pay.
 */
interface SuperappGooglePayTransactionsBridge
