package ru.pelraro.auth.request

import ru.pelraro.logic.content.DataManager

/**
 * The account a server request is made for: its login and the data manager that holds its
 * session.
 */
class AccountInfo(val login: String?, val dataManager: DataManager)
