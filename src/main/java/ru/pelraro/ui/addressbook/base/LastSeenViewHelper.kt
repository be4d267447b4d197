package ru.pelraro.ui.addressbook.base

import androidx.annotation.DrawableRes
import com.my.mail.R
import ru.pelraro.ui.addressbook.model.LastSeenViewState

/**
 * The icon of the kind of app a person was last seen in; 0 (no icon) when it is not known.
 */
class LastSeenViewHelper {

    @DrawableRes
    fun getIconRes(client: LastSeenViewState.Client?): Int = when (client) {
        LastSeenViewState.Client.MOBILE -> R.drawable.ic_last_seen_mobile
        LastSeenViewState.Client.WEB -> R.drawable.ic_last_seen_web
        null -> 0
    }
}
