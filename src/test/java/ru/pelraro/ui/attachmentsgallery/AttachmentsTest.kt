package ru.pelraro.ui.attachmentsgallery

import androidx.recyclerview.widget.RecyclerView
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import ru.pelraro.MailAppTest
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.CommonReadActivity
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.readmail.receivedLetter

@RunWith(RobolectricTestRunner::class)
class AttachmentsTest : MailAppTest() {

    @Test
    fun aTappedAttachmentOpensInTheGalleryAndIsSavedToTheCloud() {
        val server = MailApiStubServer()
        server.start(8080)
        try {
            val token = signIn(server)
            val intent = receivedLetter(server, token)
            await { CommonDataManager.getInstance(RuntimeEnvironment.getApplication()).isInitialized }
            val read = Robolectric.buildActivity(CommonReadActivity::class.java, intent).setup().get()
            val attachments = { read.findViewById<RecyclerView>(com.my.mail.R.id.attachments_gallery) }
            assertTrue(await { (attachments()?.childCount ?: 0) > 0 })
            attachments()!!.getChildAt(0).performClick()
            val open = shadowOf(read).nextStartedActivity
            assertEquals(AttachmentGalleryActivity::class.java.name, open.component!!.className)

            val gallery = Robolectric.buildActivity(AttachmentGalleryActivity::class.java, open).setup().get()
            val attach = gallery.supportFragmentManager.fragments.filterIsInstance<AttachFragment>().first()
            attach.onOptionsItemSelected(RoboMenuItem(com.my.mail.R.id.toolbar_action_save_to_cloud))
            assertTrue(await { api("cloud/info", JSONObject(), token).getJSONObject("body").getLong("used_bytes") == 8L })
        } finally {
            server.stop()
        }
    }
}
