package ru.pelraro.logic.bonus

import android.content.Context
import java.util.concurrent.ConcurrentHashMap
import ru.pelraro.ui.bonus.model.Bonus

/**
 * The loyalty bonuses of the accounts as last fetched. The list screen opens at once when an
 * account has bonuses; otherwise the welcome screen comes first.
 */
class BonusManager(private val context: Context) {

    private val bonuses = ConcurrentHashMap<String, List<Bonus>>()
    @Volatile
    private var lastBackgroundUpdate = 0L

    fun saveBonuses(login: String, list: List<Bonus>) {
        bonuses[login] = list
    }

    fun getBonuses(login: String): List<Bonus> = bonuses[login].orEmpty()

    fun hasSavedBonuses(context: Context, login: String): Boolean = bonuses.containsKey(login)

    fun shouldShowBonusList(): Boolean = bonuses.values.any { it.isNotEmpty() }

    fun onBackgroundUpdateFinished() {
        lastBackgroundUpdate = System.currentTimeMillis()
    }

    companion object {
        @Volatile
        private var instance: BonusManager? = null

        @JvmStatic
        fun from(context: Context): BonusManager = instance ?: synchronized(this) {
            instance ?: BonusManager(context.applicationContext).also { instance = it }
        }

        @JvmStatic
        fun getInstance(context: Context): BonusManager = from(context)
    }
}
