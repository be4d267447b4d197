/*
 * Stores two bill counts per login in private shared preferences and reads them back. A login
 * never saved reads as -1.
 */
package ru.pelraro.logic.unpaidbills

import android.content.Context

/**
 * The counts of unpaid bills of the accounts as the server last gave them; -1 when not known.
 */
class UnpaidBillsStorage(context: Context) {

    private val preferences = context.applicationContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun save(login: String, totalBillsCount: Int, subscriptionCount: Int) {
        // Keys join a prefix and the login, so login "a" keeps "total_a" and "subscriptions_a".
        // Both values are written in one asynchronous apply.
        preferences.edit()
            .putInt(KEY_TOTAL + login, totalBillsCount)
            .putInt(KEY_SUBSCRIPTIONS + login, subscriptionCount)
            .apply()
    }

    fun getTotalBillsCount(login: String): Int = preferences.getInt(KEY_TOTAL + login, -1)

    fun getSubscriptionCount(login: String): Int = preferences.getInt(KEY_SUBSCRIPTIONS + login, -1)

    companion object {
        private const val PREFERENCES = "unpaid_bills"
        private const val KEY_TOTAL = "total_"
        private const val KEY_SUBSCRIPTIONS = "subscriptions_"
    }
}
