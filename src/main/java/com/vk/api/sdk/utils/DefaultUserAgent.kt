package com.vk.api.sdk.utils

import android.graphics.Point
import android.os.Build

/**
 * User agent of the form "SAK_x(pkg)/version-code (Android release; SDK n; abi; device; lang; w x h)".
 */
class DefaultUserAgent(
    private val prefix: String,
    private val appVersion: String,
    private val appBuild: String,
    private val displaySize: Point,
) : UserAgentProvider {
    override val userAgent: String by lazy {
        "$prefix/$appVersion-$appBuild (Android ${Build.VERSION.RELEASE}; SDK ${Build.VERSION.SDK_INT}; " +
            "${Build.SUPPORTED_ABIS.firstOrNull()}; ${Build.MANUFACTURER} ${Build.MODEL}; " +
            "${java.util.Locale.getDefault().language}; ${displaySize.y}x${displaySize.x})"
    }
}
