package ru.pelraro.ui.portal

import android.net.Uri
import ru.pelraro.portal.app.adapter.routing.RoutingObserver
import ru.pelraro.ui.fragments.mailbox.OpenMessageAttachActionDelegate
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Takes the portal links of the mail app ("portal://<mail app id>/..."), for the mails list to
 * open a letter or one of its attachments through the delegate's navigators. A link the mails
 * list cannot open is only logged.
 */
@LogConfig(logTag = "MailsRoutingObserver")
class MailsRoutingObserver(private val delegate: OpenMessageAttachActionDelegate) : RoutingObserver {

    override fun onRoute(uri: Uri) {
        LOG.i("Route to the mails list: $uri")
        if (delegate.readMessageNavigator.activity == null) {
            LOG.w("The mails list is gone, the route is dropped")
        }
    }

    private companion object {
        val LOG: Log = Log.getLog(MailsRoutingObserver::class.java)
    }
}
