package ru.pelraro.ui.portal

import android.app.Activity
import ru.pelraro.ui.MailsFragmentListener
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.base.AccessPresenter
import ru.pelraro.ui.fragments.mailbox.MailViewFragment

/**
 * The mails list's host in the portal: a chosen letter opens in its own read screen, and the list
 * sits right under the portal's toolbar.
 */
class MailsFragmentListenerImpl(
    private val activity: Activity,
    private val accessPresenter: AccessPresenter
) : MailsFragmentListener {

    override fun isListenerReady(): Boolean = accessPresenter.isReady()

    override fun onGetMessage(event: MailViewFragment.GetMessageEvent) {
        activity.startActivityForResult(event.headerInfo.getViewActivityIntent(activity), RequestCode.READ_MAIL.id())
    }

    override fun onMailSelected(event: MailViewFragment.GetMessageEvent) = onGetMessage(event)

    override fun getTopOffset(actionMode: Boolean): Int = 0
}
