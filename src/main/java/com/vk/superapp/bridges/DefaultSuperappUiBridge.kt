package com.vk.superapp.bridges

/** The host app adds no screens of its own. */
object DefaultSuperappUiBridge : SuperappUiBridge
