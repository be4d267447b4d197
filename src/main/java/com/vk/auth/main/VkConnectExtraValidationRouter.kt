package com.vk.auth.main

import android.app.Activity

/** Opens the extra checks the server may ask for after sign-in, from [activity]. */
open class VkConnectExtraValidationRouter(protected val activity: Activity)
