package ru.pelraro.portal.app.adapter.routing

import android.net.Uri
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Keeps the observers of each app and hands a link to those of the app named by its host
 * ("portal://<appId>/..."). A link for an app with no observer is dropped.
 */
@LogConfig(logLevel = Level.D, logTag = "RouterImpl")
class RouterImpl : Router {

    private val observers = HashMap<String, MutableSet<RoutingObserver>>()

    override fun route(uri: Uri) {
        val appId = uri.host
        val appObservers = appId?.let { observers[it]?.toList() }
        if (appObservers.isNullOrEmpty()) {
            LOG.d("no observer for $appId")
            return
        }
        appObservers.forEach { it.onRoute(uri) }
    }

    override fun navigate(uri: Uri) = route(uri)

    override fun open(uri: Uri, from: RoutedFrom) = route(uri)

    override fun addObserver(appId: String, observer: RoutingObserver) {
        observers.getOrPut(appId) { LinkedHashSet() }.add(observer)
    }

    override fun removeObserver(appId: String, observer: RoutingObserver) {
        observers[appId]?.remove(observer)
    }

    companion object {
        private val LOG = Log.getLog(RouterImpl::class.java)
    }
}
