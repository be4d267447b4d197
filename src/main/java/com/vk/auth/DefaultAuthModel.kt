package com.vk.auth

import android.content.Context
import com.vk.auth.main.AuthModel

/** Base of the client's [AuthModel]: it holds the application context. */
abstract class DefaultAuthModel(context: Context) : AuthModel {

    protected val appContext: Context = context.applicationContext
}
