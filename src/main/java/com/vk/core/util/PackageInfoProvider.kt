package com.vk.core.util

import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

object PackageInfoProvider {

    /** The version code of this app; 0 when the package manager does not know it. */
    @JvmStatic
    fun getAppVersionCode(context: Context): Int = try {
        PackageInfoCompat.getLongVersionCode(context.packageManager.getPackageInfo(context.packageName, 0)).toInt()
    } catch (e: Exception) {
        0
    }
}
