/*
 * Declares what a portal screen can observe: auth failures, each paired with the matching mailbox
 * profile, and incoming deeplink URIs.
 */
package ru.pelraro.ui.portal.interactor

import android.net.Uri
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.AccessCallBack
import ru.pelraro.march.channel.DataChannel

interface MailPortalInteractor {

    val authFailureChannel: DataChannel<AuthFailureData>

    val deeplinkChannel: DataChannel<Uri>

    data class AuthFailureData(
        val callback: AccessCallBack,
        val profile: MailboxProfile
    )

}
