package com.vk.superapp.bridges

/**
 * Look of the kit's screens.
 */
interface SuperappUiDesignBridge
