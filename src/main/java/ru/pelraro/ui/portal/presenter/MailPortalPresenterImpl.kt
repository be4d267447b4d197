/*
 * Subscribes to the portal interactor's channels as soon as it is constructed. Auth failures go to
 * the error delegate together with their callback and profile. Each deeplink is routed again under
 * the portal scheme.
 */
package ru.pelraro.ui.portal.presenter

import ru.pelraro.interactor.InteractorFactory
import ru.pelraro.logic.content.AccessibilityErrorDelegate
import ru.pelraro.portal.app.adapter.routing.Router
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "MailPortalPresenterImpl")
class MailPortalPresenterImpl(
    interactorFactory: InteractorFactory,
    private val errorDelegate: AccessibilityErrorDelegate,
    private val router: Router
) : MailPortalPresenter {

    private val interactor = interactorFactory.createMailPortalInteractor()

    init {
        interactor.authFailureChannel.observe { data ->
            errorDelegate.onAuthAccessDenied(data.callback, data.profile)
        }
        interactor.deeplinkChannel.observe { uri ->
            val portalUri = uri.buildUpon().scheme("portal").build()
            logger.d("Route by uri: $portalUri")
            router.route(portalUri)
        }
    }

    companion object {

        private val logger = Log.getLog(MailPortalPresenterImpl::class.java)

    }

}
