/*
 * Stores one theme id for each login in a private SharedPreferences file and hands the current
 * account's theme to a screen listener. The current login comes from the mailbox context's
 * profile; with no profile or no stored id, the default id is used. Loading, reloading and
 * updating all apply the same bean at once, whatever the background.
 */
package ru.pelraro.logic.design

import android.content.Context
import java.lang.ref.WeakReference
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.portal.kit.theme.ThemeBean

/**
 * The theme each account chose (by id; "default" when none) and its loading into screens.
 */
class ThemeManager(private val context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    fun getTheme(login: String): String = preferences.getString(login, DEFAULT_THEME) ?: DEFAULT_THEME

    fun setTheme(login: String, themeId: String) {
        // apply() writes to disk in the background, but later reads from the same preferences
        // already return the new id.
        preferences.edit().putString(login, themeId).apply()
    }

    fun getCurrentTheme(): ThemeBean = ThemeBean(currentLogin()?.let { getTheme(it) } ?: DEFAULT_THEME)

    fun hasCustomTheme(): Boolean = getCurrentTheme().id != DEFAULT_THEME

    fun loadTheme(background: Background, listener: WeakReference<out ThemeLoaderListener>?) {
        // A null reference, or a listener already collected, gets nothing and raises no error.
        listener?.get()?.applyThemeBean(getCurrentTheme())
    }

    fun reloadTheme(background: Background, listener: WeakReference<out ThemeLoaderListener>?) = loadTheme(background, listener)

    fun updateTheme(background: Background, listener: WeakReference<out ThemeLoaderListener>?) = loadTheme(background, listener)

    private fun currentLogin(): String? = CommonDataManager.getInstance(context).mailboxContext.profile?.login

    companion object {
        const val DEFAULT_THEME = "default"
        private const val PREFERENCES = "themes"
    }
}
