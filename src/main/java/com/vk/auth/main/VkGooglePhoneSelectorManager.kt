package com.vk.auth.main

import androidx.fragment.app.Fragment

/** The phone picker of Google Play services, for the phone screen [fragment]. */
class VkGooglePhoneSelectorManager(private val fragment: Fragment) : VkPhoneSelectorManager
