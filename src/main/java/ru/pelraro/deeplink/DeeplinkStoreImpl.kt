/*
 * Routes validated deeplinks to observers keyed by URI scheme, and keeps at most one pending link
 * per scheme until an observer for that scheme subscribes. storeDeeplink and addObserver share two
 * collections. Whichever of the two arrives second triggers delivery, and a delivered link is not
 * kept in the queue.
 */
package ru.pelraro.deeplink

import android.net.Uri

import java.util.HashMap
import java.util.LinkedList

import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * Impl of [DeeplinkStore].
 */
@LogConfig(logTag = "DeeplinkStoreImpl")
class DeeplinkStoreImpl(private val deeplinkValidator: DeeplinkValidator) : DeeplinkStore {
    companion object {
        private val log = Log.getLog(DeeplinkStoreImpl::class.java)
    }

    /**
     * Holds links that are waiting for an observer, in arrival order. A newer link for the same
     * scheme overwrites the older one in place, so it keeps the older link's position.
     */
    private val pendingDeeplinks = LinkedList<Uri>()
    private val observers = HashMap<String, DeeplinkObserver>()

    override fun storeDeeplink(deeplink: Uri) {
        if (!deeplinkValidator.isValid(deeplink)) {
            log.w("Deeplink $deeplink is not valid!")
            return
        }

        // A link with a null scheme never matches here, because every key is non-null. Such a link
        // is queued, and addObserver can never claim it.
        val observer = observers[deeplink.scheme]
        if (observer != null) {
            observer.onDeeplink(deeplink)
            log.d("Deeplink was delivered to receiver immediately")
        } else {
            // Replacing deeplink with the same scheme.
            val index = pendingDeeplinks.indexOfFirst { it.scheme == deeplink.scheme }
            if (index != -1) {
                pendingDeeplinks[index] = deeplink
            } else {
                pendingDeeplinks.add(deeplink)
            }
        }
    }

    override fun removeObserver(observer: DeeplinkObserver) {
        // Every scheme bound to this observer is removed.
        val keys = observers
            .entries.filter { it.value == observer }
            .map { it.key }
        // Keys are collected first and removed afterwards, because removing from the map while
        // iterating its entries would throw ConcurrentModificationException.
        keys.forEach { observers.remove(it) }
    }

    override fun addObserver(scheme: String, observer: DeeplinkObserver) {
        observers[scheme] = observer

        // Let's check if we have any pending deeplinks for the scheme.
        val deeplink = pendingDeeplinks.firstOrNull { it.scheme == scheme }
        if (deeplink != null) {
            observer.onDeeplink(deeplink)
            pendingDeeplinks.remove(deeplink)
            log.d("Postponed deeplink was delivered to receiver")
        }
    }
}
