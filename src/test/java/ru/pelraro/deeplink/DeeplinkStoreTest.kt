/*
 * Checks the deeplink store: a link stored before anyone observes it is held and handed to the
 * first observer of its scheme, and a link stored while an observer is present is handed to it at
 * once. A removed observer gets nothing more, and a link with nothing to open is dropped.
 */
package ru.pelraro.deeplink

import ru.pelraro.MailAppTest
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeeplinkStoreTest : MailAppTest() {

    // As SetUpDeeplinkStore creates it for the Locator.
    private val store: DeeplinkStore = DeeplinkStoreImpl(DeeplinkValidator(RuntimeEnvironment.getApplication()))
    /**
     * Records every link the observer receives, in order.
     */
    private val delivered = mutableListOf<Uri>()
    private val observer = object : DeeplinkObserver {
        override fun onDeeplink(deeplink: Uri) {
            delivered.add(deeplink)
        }
    }

    @Test
    fun aPendingLinkReachesTheObserverOfItsSchemeOnce() {
        store.storeDeeplink(Uri.parse("mailapp://folder/1"))
        store.storeDeeplink(Uri.parse("mailapp://folder/2"))
        // Of these three pending links, only the second one arrives: the first is not delivered,
        // and the other scheme has no observer.
        store.storeDeeplink(Uri.parse("other://x"))
        store.addObserver("mailapp", observer)
        // Adding the same observer a second time delivers nothing again.
        store.addObserver("mailapp", observer)
        assertEquals(listOf(Uri.parse("mailapp://folder/2")), delivered)

        // With an observer present, the link is delivered at once.
        store.storeDeeplink(Uri.parse("mailapp://folder/3"))
        store.removeObserver(observer)
        // After removal, this link is not delivered.
        store.storeDeeplink(Uri.parse("mailapp://folder/4"))
        assertEquals(listOf(Uri.parse("mailapp://folder/2"), Uri.parse("mailapp://folder/3")), delivered)
    }

    @Test
    fun aLinkWithNothingToOpenIsDropped() {
        // A scheme with nothing after it is not delivered to the observer.
        store.storeDeeplink(Uri.parse("mailapp:"))
        store.addObserver("mailapp", observer)
        assertEquals(emptyList<Uri>(), delivered)
    }
}
