package com.vk.superapp.bridges

/** No Google Pay here: there are no transactions. */
class DefaultSuperappGooglePayTransactionsBridge : SuperappGooglePayTransactionsBridge
