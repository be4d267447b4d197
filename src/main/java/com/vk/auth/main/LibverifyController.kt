package com.vk.auth.main

import android.content.Context

/** Tells libverify about the session, so that it verifies phones for the signed-in user only. */
interface LibverifyController {
    fun onLogin()
    fun onLogout()
}

/** Makes libverify controllers for a libverify service. */
interface LibverifyControllerProvider {
    fun createLibverifyController(context: Context, authService: String): LibverifyController

    fun clearLibverifyData(context: Context)
}
