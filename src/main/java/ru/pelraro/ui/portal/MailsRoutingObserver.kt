package ru.pelraro.ui.portal

import android.net.Uri
import ru.pelraro.portal.app.adapter.routing.RoutingObserver
import ru.pelraro.ui.fragments.mailbox.OpenMessageAttachActionDelegate
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Takes the portal links of the mail app ("portal://<mail app id>/..."): "message/<id>" opens
 * that letter (of the account the "login" parameter names, else of the current one) through the
 * delegate's read navigator. A link that names no letter is only logged.
 */
@LogConfig(logTag = "MailsRoutingObserver")
class MailsRoutingObserver(private val delegate: OpenMessageAttachActionDelegate) : RoutingObserver {

    override fun onRoute(uri: Uri) {
        LOG.i("Route to the mails list: $uri")
        val path = uri.pathSegments
        if (path.size != 2 || path[0] != "message") {
            LOG.w("No letter named by $uri")
            return
        }
        if (!delegate.readMessageNavigator.openMessage(path[1], uri.getQueryParameter("login"))) {
            LOG.w("The mails list is gone or has no account, the route is dropped")
        }
    }

    private companion object {
        val LOG: Log = Log.getLog(MailsRoutingObserver::class.java)
    }
}
