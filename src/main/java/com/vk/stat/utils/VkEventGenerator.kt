package com.vk.stat.utils

/** Events of the VK stream. */
class VkEventGenerator : BaseEventGenerator("VK")
