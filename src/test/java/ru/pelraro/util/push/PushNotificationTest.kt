package ru.pelraro.util.push

import android.app.NotificationManager
import android.content.Context
import androidx.core.os.bundleOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailAppTest
import ru.pelraro.MailApplication
import ru.pelraro.logic.header.HeaderInfo
import ru.pelraro.ui.CommonReadActivity
import ru.pelraro.ui.SlideStackActivity

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest : MailAppTest() {

    @Test
    fun aPushIsNotifiedAndItsNotificationOpensTheLetterOrTheFolder() {
        val app = RuntimeEnvironment.getApplication() as MailApplication
        app.pushComponent.onMessageReceived(bundleOf("account" to "ann@127.0.0.1", "folder_id" to 0L,
                "message_id" to "m1", "from" to "bob@127.0.0.1", "subject" to "Hello"))
        app.pushComponent.onMessageReceived(bundleOf("account" to "ann@127.0.0.1", "folder_id" to 500000L))
        val shown = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        val letter = shadowOf(shown.getNotification("ann@127.0.0.1", "m1".hashCode()).contentIntent).savedIntent
        assertEquals(CommonReadActivity::class.java.name, letter.component!!.className)
        assertEquals("m1", letter.getParcelableExtra<HeaderInfo>(HeaderInfo.EXTRA_MAIL_HEADER_INFO)!!.mailMessageId)
        val folder = shadowOf(shown.getNotification("ann@127.0.0.1", 0).contentIntent).savedIntent
        assertEquals(SlideStackActivity::class.java.name, folder.component!!.className)
        assertEquals(500000L, folder.getParcelableExtra<HeaderInfo>(HeaderInfo.EXTRA_MAIL_HEADER_INFO)!!.folderId)
    }
}
