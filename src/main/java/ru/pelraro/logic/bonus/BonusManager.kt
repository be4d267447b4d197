package ru.pelraro.logic.bonus

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.utils.Locator

/**
 * The loyalty bonuses of the accounts as last fetched, kept in the app's preferences by login.
 * The list screen opens at once when an account has bonuses; otherwise the welcome screen comes
 * first.
 */
class BonusManager(private val context: Context) {

    private val gson = Gson()

    private fun preferences(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun saveBonuses(login: String, list: List<Bonus>) {
        preferences(context).edit().putString(KEY_BONUSES + login, gson.toJson(list)).apply()
    }

    fun getBonuses(login: String): List<Bonus> =
        preferences(context).getString(KEY_BONUSES + login, null)
            ?.let { gson.fromJson<List<Bonus>>(it, object : TypeToken<List<Bonus>>() {}.type) }
            .orEmpty()

    fun hasSavedBonuses(context: Context, login: String): Boolean = preferences(context).contains(KEY_BONUSES + login)

    fun shouldShowBonusList(): Boolean = preferences(context).all.keys
        .filter { it.startsWith(KEY_BONUSES) }
        .any { getBonuses(it.removePrefix(KEY_BONUSES)).isNotEmpty() }

    fun onBackgroundUpdateFinished() {
        preferences(context).edit().putLong(KEY_LAST_BACKGROUND_UPDATE, System.currentTimeMillis()).apply()
    }

    companion object {
        private const val PREFERENCES = "bonuses"
        private const val KEY_BONUSES = "bonuses_"
        private const val KEY_LAST_BACKGROUND_UPDATE = "last_background_update"

        /** The instance registered in the Locator at setup. */
        @JvmStatic
        fun from(context: Context): BonusManager = Locator.from(context).locate(BonusManager::class.java)

        @JvmStatic
        fun getInstance(context: Context): BonusManager = from(context)
    }
}
