package com.vk.superapp.bridges

/**
 * In-app purchases of mini apps.
 */
interface SuperappPurchasesBridge
