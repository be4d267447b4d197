package com.vk.superapp.bridges

/**
 * Screens of the host app that the kit opens.
 */
interface SuperappUiBridge
