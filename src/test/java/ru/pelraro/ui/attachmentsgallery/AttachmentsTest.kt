package ru.pelraro.ui.attachmentsgallery

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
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
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.readmail.openFromMailbox
import ru.pelraro.ui.readmail.receivedLetter
import ru.pelraro.ui.readmail.texts
import ru.pelraro.util.DirectoryRepository
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AttachmentsTest : MailAppTest() {

    @Test
    fun aTappedAttachmentOpensInTheGalleryAndIsSavedToTheDeviceAndTheCloud() {
        val server = MailApiStubServer()
        server.start(8080)
        try {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val token = signIn(server)
            receivedLetter(server, token)
            val read = openFromMailbox("Your order")
            val attachments = { read.findViewById<RecyclerView>(com.my.mail.R.id.attachments_gallery) }
            assertTrue(await { (attachments()?.childCount ?: 0) > 0 })
            attachments()!!.getChildAt(0).performClick()
            val open = shadowOf(read).nextStartedActivity
            assertEquals(AttachmentGalleryActivity::class.java.name, open.component!!.className)

            // The shown page loads the attachment of the letter.
            val gallery = Robolectric.buildActivity(AttachmentGalleryActivity::class.java, open).setup().get()
            assertTrue(await { File(DirectoryRepository.getInstance(app).cacheDirectory, "bill.txt").exists() })
            // The page shows the file with its name and the button to open it.
            val file = { gallery.findViewById<View>(com.my.mail.R.id.unknown_file_container) }
            assertTrue(await { file().visibility == View.VISIBLE && texts(file()).contains("bill.txt") })
            val attach = gallery.supportFragmentManager.fragments.filterIsInstance<AttachFragment>().first()
            val save = {
                attach.onOptionsItemSelected(RoboMenuItem(com.my.mail.R.id.toolbar_action_save_attach))
                shadowOf(gallery).nextStartedActivityForResult.intent.also { assertEquals(Intent.ACTION_CREATE_DOCUMENT, it.action) }
            }
            // The place is not chosen: nothing is written.
            shadowOf(gallery).receiveResult(save(), Activity.RESULT_CANCELED, null)
            val chosen = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Fbill.txt")
            val written = ByteArrayOutputStream()
            shadowOf(app.contentResolver).registerOutputStream(chosen, written)
            shadowOf(gallery).receiveResult(save(), Activity.RESULT_OK, Intent().setData(chosen))
            assertTrue(await { written.toString() == "total 10" })

            attach.onOptionsItemSelected(RoboMenuItem(com.my.mail.R.id.toolbar_action_save_to_cloud))
            assertTrue(await { api("cloud/info", JSONObject(), token).getJSONObject("body").getLong("used_bytes") == 8L })
        } finally {
            server.stop()
        }
    }
}
