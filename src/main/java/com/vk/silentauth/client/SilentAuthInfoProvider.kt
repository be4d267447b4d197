package com.vk.silentauth.client

import com.vk.silentauth.SilentAuthInfo

/** Gives the users that other apps on the device can sign in here silently. */
fun interface SilentAuthInfoProvider {
    /** Blocks up to [timeoutMs]; an app that does not answer in time is left out. */
    fun getSilentAuthInfos(timeoutMs: Long): List<SilentAuthInfo>
}
