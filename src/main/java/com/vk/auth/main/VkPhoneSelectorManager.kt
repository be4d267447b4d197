package com.vk.auth.main

/** Offers the user the phone numbers of the device to fill the phone field. */
interface VkPhoneSelectorManager
