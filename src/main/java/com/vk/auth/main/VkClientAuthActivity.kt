package com.vk.auth.main

import com.vk.auth.DefaultAuthActivity

/** The auth activity of the client app (declared in its manifest). */
open class VkClientAuthActivity : DefaultAuthActivity()
