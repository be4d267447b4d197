package com.vk.core.utils.newtork

import android.content.Context
import android.net.ConnectivityManager

/**
 * Holds the system connectivity service for the SDK; [init] runs once, with the library.
 */
object NetworkManager {

    @Volatile
    var connectivityManager: ConnectivityManager? = null
        private set

    fun init(context: Context) {
        connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    }
}
