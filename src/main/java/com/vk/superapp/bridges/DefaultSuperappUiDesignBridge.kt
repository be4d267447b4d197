package com.vk.superapp.bridges

/** The kit's own (VK) look. */
class DefaultSuperappUiDesignBridge : SuperappUiDesignBridge
