package ru.pelraro.setup

import ru.pelraro.logic.content.DataManager

/**
 * Tells the mail side, through the data manager, when the calls service refuses the account.
 */
class CallsAuthErrorsNotifier(private val dataManager: DataManager)
