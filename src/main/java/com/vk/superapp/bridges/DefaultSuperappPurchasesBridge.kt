package com.vk.superapp.bridges

/** No store billing here: nothing is ever bought (every item stays unpaid). */
class DefaultSuperappPurchasesBridge : SuperappPurchasesBridge
