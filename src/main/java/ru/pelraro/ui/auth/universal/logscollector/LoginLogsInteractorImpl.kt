package ru.pelraro.ui.auth.universal.logscollector

import android.content.Context
import ru.pelraro.logic.content.DataManager

/**
 * Collects the sign-in logs from the application's data.
 */
class LoginLogsInteractorImpl(
    private val context: Context,
    private val dataManager: DataManager
) : LoginLogsInteractor
