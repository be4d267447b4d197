package com.vk.auth

import android.os.Bundle
import androidx.fragment.app.Fragment

/** A screen to open: [fragment] with its [args], put on the back stack under [backTag]. */
class OpenInfo(
    val fragment: Fragment,
    val backTag: String,
    val args: Bundle?
)
