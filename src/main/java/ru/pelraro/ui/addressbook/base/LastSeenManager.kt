package ru.pelraro.ui.addressbook.base

import android.content.Context
import android.text.format.DateUtils
import ru.pelraro.ui.addressbook.model.LastSeenViewState
import ru.pelraro.ui.addressbook.model.UsersLastSeenInfo

/**
 * Turns the last seen times the server gave into what the screens show: "seen 5 minutes ago" and
 * the kind of app. An address with no known time shows nothing.
 */
class LastSeenManager(private val context: Context) {

    fun onLastSeenLoaded(info: UsersLastSeenInfo) {
        LastSeenCache.put(info)
    }

    fun getLastSeen(email: String?): LastSeenViewState? {
        val entry = email?.let { LastSeenCache.get(it) } ?: return null
        val text = DateUtils.getRelativeTimeSpanString(
            entry.lastSeenTime, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS
        ).toString()
        return LastSeenViewState(true, text, entry.client)
    }
}
