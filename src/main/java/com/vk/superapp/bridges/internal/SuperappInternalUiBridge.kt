package com.vk.superapp.bridges.internal

/**
 * Screens of the kit that only VK's own apps open.
 */
interface SuperappInternalUiBridge
