package ru.pelraro.addressbook.backup

import android.content.Context

/**
 * Makes the contacts backuper of the application; located through the Locator.
 */
class SystemContactsBackuperFactory(private val context: Context) {

    fun create(): SystemContactsBackuper = SystemContactsBackuper(context.applicationContext)
}
