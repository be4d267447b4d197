/*
 * Tests the attachment gallery and the read screen's attachment actions against a stub server on
 * port 8080, which each test starts and stops in try/finally. Letters with attachments are sent by
 * a shop account, and a tile's tap starts AttachmentGalleryActivity, built by hand from the
 * started intent. The tests cover storage-permission prompts, loading into the app's cache, saving
 * through the document picker and to the cloud, and paging. They also cover keeping same-named
 * pictures apart, retrying a failed load, and Save all and Share all, which name a second file of
 * the same name with " (1)" before its extension.
 */
package ru.pelraro.ui.attachmentsgallery

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import ru.pelraro.MailAppTest
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.VitalPermissionsActivity
import ru.pelraro.ui.touch
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.readmail.bodyShown
import ru.pelraro.ui.readmail.openFromMailbox
import ru.pelraro.ui.readmail.openedFromMailbox
import ru.pelraro.ui.readmail.texts
import ru.pelraro.ui.readmail.tokenOf
import ru.pelraro.ui.readmail.views
import ru.pelraro.util.DirectoryRepository
import java.io.ByteArrayOutputStream
import java.util.Base64

@RunWith(RobolectricTestRunner::class)
class AttachmentsTest : MailAppTest() {

    /**
     * One attachment in the JSON form the stub takes: name, content type and the bytes
     * Base64-encoded.
     */
    private fun attach(name: String, type: String, content: ByteArray) = JSONObject().put("name", name)
            .put("content_type", type).put("content", Base64.getEncoder().encodeToString(content))

    @Test
    fun aTappedAttachmentOpensInTheGalleryPagesToTheNextAndIsSavedToTheDeviceAndTheCloud() {
        val server = MailApiStubServer()
        server.start(8080)
        try {
            val app = RuntimeEnvironment.getApplication()
            // The user's token is kept to ask the cloud, near the end, how much it holds.
            val token = signIn(server)
            server.addAccount("shop@mail.ru", "secret")
            api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", "Your order").put("body", "Two files.")
                    .put("attaches", JSONArray().put(attach("bill.txt", "text/plain", "total 10".toByteArray()))
                            .put(attach("parcel.png", "image/png", "parcel".toByteArray()))), tokenOf("shop@mail.ru"))
            val read = openFromMailbox("Your order")
            val attachments = { read.findViewById<RecyclerView>(com.my.mail.R.id.attachments_gallery) }
            assertTrue(await { (attachments()?.childCount ?: 0) == 2 })
            val tile = attachments()!!.getChildAt(0)
            // A laid-out tile shows the file's name and its type in capitals.
            assertTrue(tile.height > 0 && texts(tile).contains("bill.txt") && texts(tile).contains("TXT"))
            tile.performClick()
            val open = shadowOf(read).nextStartedActivity
            assertEquals(AttachmentGalleryActivity::class.java.name, open.component!!.className)

            // The gallery's toolbar names the tapped attachment and holds its page's menu.
            val gallery = Robolectric.buildActivity(AttachmentGalleryActivity::class.java, open).setup().get()
            val toolbar = gallery.findViewById<Toolbar>(com.my.mail.R.id.toolbar)
            // The title and the save item both appear asynchronously, so they are awaited
            // together.
            assertTrue(await { toolbar.title == "bill.txt" && toolbar.menu.findItem(com.my.mail.R.id.toolbar_action_save_attach) != null })
            // Without the storage permission the page asks for it; once granted it loads the attachment.
            val attach = gallery.supportFragmentManager.fragments.filterIsInstance<AttachFragment>().first()
            val ask = attach.requireView().findViewById<View>(com.my.mail.R.id.request_permission_btn)
            assertTrue(await { ask.isShown })
            ask.performClick()
            // Robolectric shows no prompt, so the test grants the permission and then calls
            // onRequestPermissionsResult itself. The grant comes first so the app finds the
            // permission held when it reacts.
            val asked = shadowOf(gallery).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            gallery.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
            val cache = DirectoryRepository.getInstance(app).cacheDirectory
            // walk searches the cache recursively, since the file may sit in a subfolder.
            assertTrue(await { cache.walk().any { it.name == "bill.txt" } })
            val file = { attach.requireView().findViewById<View>(com.my.mail.R.id.unknown_file_container) }
            // A text file has no preview: the page shows its file block with the name, and the
            // permission button is gone.
            assertTrue(await { file().visibility == View.VISIBLE && texts(file()).contains("bill.txt") && !ask.isShown })

            // Each call runs the save menu item, which must report it was handled, and takes the
            // ACTION_CREATE_DOCUMENT intent it started for a result. Each call therefore needs a
            // fresh start.
            val save = {
                assertTrue(toolbar.menu.performIdentifierAction(com.my.mail.R.id.toolbar_action_save_attach, 0))
                shadowOf(gallery).nextStartedActivityForResult.intent.also { assertEquals(Intent.ACTION_CREATE_DOCUMENT, it.action) }
            }
            // The place is not chosen: nothing is written.
            shadowOf(gallery).receiveResult(save(), Activity.RESULT_CANCELED, null)
            // A document a user might choose; the shadow resolver routes the app's writes to it
            // into [written].
            val chosen = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2Fbill.txt")
            val written = ByteArrayOutputStream()
            shadowOf(app.contentResolver).registerOutputStream(chosen, written)
            shadowOf(gallery).receiveResult(save(), Activity.RESULT_OK, Intent().setData(chosen))
            // Exactly the attachment's bytes, "total 10", must arrive, no more.
            assertTrue(await { written.toString() == "total 10" })

            assertTrue(toolbar.menu.performIdentifierAction(com.my.mail.R.id.toolbar_action_save_to_cloud, 0))
            // The cloud's used bytes reach 8, the length of "total 10", so the same bytes were
            // uploaded.
            assertTrue(await { api("cloud/info", JSONObject(), token).getJSONObject("body").getLong("used_bytes") == 8L })

            // The next page is the letter's second attachment.
            val pager = gallery.findViewById<ViewPager>(com.my.mail.R.id.view_pager)
            assertTrue(await { pager.adapter!!.count == 2 })
            // Paging to the second page loads its attachment too: the title and the cache both
            // follow it.
            pager.currentItem = 1
            assertTrue(await { toolbar.title == "parcel.png" && cache.walk().any { it.name == "parcel.png" } })
        } finally {
            server.stop()
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTappedPictureOpensTheGalleryOnItsPageWhichShowsItsOwnPictureAndThenItsTileToo() {
        val server = MailApiStubServer()
        server.start(8080)
        try {
            signIn(server)
            server.addAccount("shop@mail.ru", "secret")
            // A 40 x 30 PNG of one colour, so every pixel, the centre included, has that colour.
            val png = { colour: Int -> ByteArrayOutputStream().also { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
                    .apply { eraseColor(colour) }.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray() }
            // Two letters, each with a photo.png of its own; the second with two of that name.
            api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", "Your order").put("body", "Two files.")
                    .put("attaches", JSONArray().put(attach("bill.txt", "text/plain", "total 10".toByteArray()))
                            .put(attach("photo.png", "image/png", png(Color.RED)))), tokenOf("shop@mail.ru"))
            api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", "Your refund").put("body", "A photo.")
                    .put("attaches", JSONArray().put(attach("photo.png", "image/png", png(Color.BLUE)))
                    .put(attach("photo.png", "image/png", png(Color.RED)))), tokenOf("shop@mail.ru"))
            // The colour at the centre of an ImageView's bitmap, e.g. (20, 15) for a 40 x 30
            // picture; null when no bitmap is shown yet.
            val colour = { view: ImageView? -> (view?.drawable as? BitmapDrawable)?.bitmap?.let { it.getPixel(it.width / 2, it.height / 2) } }
            // From the launcher to the letter [subject] (two attachments), whose tile at [position] shows [tile]; a tap on it opens the gallery on its page.
            val open = { subject: String, position: Int, tile: Int? ->
                val read = openFromMailbox(subject)
                val attachments = { read.findViewById<RecyclerView>(com.my.mail.R.id.attachments_gallery) }
                assertTrue(await { (attachments()?.childCount ?: 0) == 2 })
                val thumbnail = { views(attachments()!!.getChildAt(position)).filterIsInstance<ImageView>().single() }
                assertTrue(await { colour(thumbnail()) == tile })
                attachments()!!.getChildAt(position).performClick()
                val gallery = Robolectric.buildActivity(AttachmentGalleryActivity::class.java, shadowOf(read).nextStartedActivity).setup().get()
                val pager = gallery.findViewById<ViewPager>(com.my.mail.R.id.view_pager)
                val toolbar = gallery.findViewById<Toolbar>(com.my.mail.R.id.toolbar)
                assertTrue("${pager.currentItem} ${toolbar.title}", await { pager.adapter!!.count == 2 && pager.currentItem == position && toolbar.title == "photo.png" })
                gallery to gallery.supportFragmentManager.fragments.filterIsInstance<ImageFragment>().single { it.userVisibleHint }
            }
            // Once loaded, the picture's page shows it (4:3 as the 40 x 30 picture, in its colour), not the gallery's black nor the file block.
            val shows = { page: ImageFragment, picture: Int ->
                val view = page.requireView().findViewById<ViewGroup>(com.my.mail.R.id.preview_container).getChildAt(0) as ImageView
                await { view.isShown && colour(view) == picture && (view.drawable as BitmapDrawable).bitmap.let { it.width * 3 == it.height * 4 }
                        && page.requireView().findViewById<View>(com.my.mail.R.id.unknown_file_container).visibility != View.VISIBLE }
            }

            // The storage permission is refused once, then granted (answered as the platform answers, through the request's result).
            val (gallery, page) = open("Your order", 1, null)
            val ask = page.requireView().findViewById<View>(com.my.mail.R.id.request_permission_btn)
            for (granted in listOf(false, true)) {
                assertTrue(await { ask.isShown })
                ask.performClick()
                // Here the request arrives as an activity started for a result, so it is answered
                // with a result carrying the permission names and results in the platform's
                // extras.
                val asked = shadowOf(gallery).nextStartedActivityForResult
                // The shadow's grant comes before the result, so any check the app makes on the
                // result finds the permission held.
                if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                shadowOf(gallery).receiveResult(asked.intent, Activity.RESULT_OK, Intent()
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE))
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS",
                                intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED)))
            }
            assertTrue(shows(page, Color.RED))
            gallery.finish()
            // The other letter's two photo.png are each its own, not yet on the device; then each tile shows its own.
            val refund = listOf(0 to Color.BLUE, 1 to Color.RED)
            // First pass: neither refund picture is on the device, so the tiles show nothing. Each
            // page must show its own colour, blue at 0 and red at 1, and not the other same-named
            // file's.
            for ((position, picture) in refund) open("Your refund", position, null).also { assertTrue(shows(it.second, picture)) }.first.finish()
            // Second pass: every tile now shows its picture, red for the order letter and blue
            // then red for the refund.
            for ((subject, position, picture) in listOf(Triple("Your order", 1, Color.RED)) + refund.map { Triple("Your refund", it.first, it.second) }) {
                open(subject, position, picture).also { assertTrue(shows(it.second, picture)) }.first.finish()
            }
            // With the server out of reach the page's load fails (its three tries): the page shows the error with Retry in the
            // place of the progress; a tap on Retry (the server back) loads it, the page shows it with Open, Share and Save
            // enabled. The picture on the device stays, its tile shows it.
            val offline = openFromMailbox("Your refund")
            val tiles = offline.findViewById<RecyclerView>(com.my.mail.R.id.attachments_gallery)
            assertTrue(await { tiles.childCount == 2 })
            // The server stops after the tiles are shown but before the tap, so only the picture's
            // load fails.
            server.stop()
            tiles.getChildAt(1).performClick()
            val failed = Robolectric.buildActivity(AttachmentGalleryActivity::class.java, shadowOf(offline).nextStartedActivity).setup().get()
            // The third failed attempt in the log marks the end of the page's tries.
            assertTrue(await { ShadowLog.getLogs().any { it.msg.startsWith("Request attaches/download failed, attempt 3") } })
            val failedPage = failed.supportFragmentManager.fragments.filterIsInstance<ImageFragment>().single { it.userVisibleHint }
            val retry = failedPage.requireView().findViewById<View>(com.my.mail.R.id.retry_loading_btn)
            val error = failedPage.requireView().findViewById<ViewGroup>(com.my.mail.R.id.error_loading_container)
            // The error block holds just its message and Retry, and the progress is hidden in its
            // place.
            assertTrue(await { retry.isShown && retry.height > 0 && texts(error) == "Error file loading\nRetry\n"
                    && !failedPage.requireView().findViewById<View>(com.my.mail.R.id.determinate_progress).isShown })
            // The same port, so the app reaches the server again.
            server.start(8080)
            touch(failed, retry)
            assertTrue(shows(failedPage, Color.RED) && !error.isShown)
            val menu = failed.findViewById<Toolbar>(com.my.mail.R.id.toolbar).menu
            assertTrue(await { listOf(com.my.mail.R.id.toolbar_action_open, com.my.mail.R.id.toolbar_action_share,
                    com.my.mail.R.id.toolbar_action_save_attach).all { menu.findItem(it).isEnabled } })
            failed.finish()
            // The reopened letter's tile at 1 shows red: the picture loaded on Retry stays on the
            // device.
            open("Your refund", 1, Color.RED).first.finish()
            // Save all keeps each photo.png of the letter in Downloads as a file of its own, the first under its name.
            val read = openFromMailbox("Your refund")
            assertTrue(await { bodyShown(read, "A photo.") })
            shadowOf(read).clickMenuItem(com.my.mail.R.id.toolbar_mailview_action_save_all_attachments)
            // The downloads folder as a file path, taken from the same destination the app saves
            // to.
            val downloads = java.io.File(ru.pelraro.ui.fragments.mailbox.DestinationToDownloads.getDownloadsUri(read).path!!)
            assertTrue(await { downloads.list()?.size == 2 })
            // Pixel (20, 15) is the centre: blue then red, so the first photo.png kept its name
            // and the second became photo (1).png.
            assertEquals(listOf(Color.BLUE, Color.RED), listOf("photo.png", "photo (1).png").map { java.io.File(downloads, it).readBytes() }
                    .map { android.graphics.BitmapFactory.decodeByteArray(it, 0, it.size).getPixel(20, 15) })
            // Open and Share (a tile's long press) and Share all, each twice, hand over each photo.png under its own name
            // (the second of one Share all as photo (1).png), from one copy of it in the app's cache.
            val handed = { action: String, tap: () -> Unit -> tap(); lateinit var started: Intent
                assertTrue(await { shadowOf(read).nextStartedActivity?.takeIf { it.action == action }?.also { started = it } != null }); started }
            // Two rounds, so the cache check at the end shows that hand-overs reuse one copy
            // rather than adding new ones.
            repeat(2) {
                for ((item, action) in listOf("Open" to Intent.ACTION_VIEW, "Share" to Intent.ACTION_SEND)) {
                    // The long press opens a dialog, and the item of its list whose text is Open
                    // or Share is clicked.
                    val one = handed(action) { read.findViewById<RecyclerView>(com.my.mail.R.id.attachments_gallery).getChildAt(1).performLongClick()
                        assertTrue(await { ShadowDialog.getLatestDialog()?.isShowing == true })
                        val list = views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<ListView>().single()
                        list.performItemClick(null, (0 until list.count).first { list.getItemAtPosition(it) == item }, 0) }
                    // VIEW carries the file as data and SEND as EXTRA_STREAM; either way the
                    // second tile's file is handed over as photo.png.
                    assertEquals("photo.png", (one.data ?: one.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))!!.lastPathSegment)
                }
                val all = handed(Intent.ACTION_CHOOSER) { shadowOf(read).clickMenuItem(com.my.mail.R.id.toolbar_mailview_action_share_all_attachments) }
                // The chooser wraps the SEND intent, whose streams name the two pictures, the
                // second as photo (1).png.
                assertEquals(listOf("photo.png", "photo (1).png"), all.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
                        .getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!.map { it.lastPathSegment })
            }
            val cache = DirectoryRepository.getInstance(read).cacheDirectory
            // Exactly one cached copy per picture remains after both rounds; sorted, "photo
            // (1).png" comes first because a space sorts before a dot.
            assertEquals(listOf("photo (1).png", "photo.png"), cache.list()!!.filter { it.startsWith("photo") }.sorted())
        } finally {
            server.stop()
        }
    }

    @Test
    fun saveAllWithoutTheStoragePermissionAsksForItSavesOnceItIsGrantedAndKeepsTheFilesSavedBefore() {
        val server = MailApiStubServer()
        server.start(8080)
        try {
            signIn(server)
            server.addAccount("shop@mail.ru", "secret")
            api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", "Your order").put("body", "Two files.")
                    .put("attaches", JSONArray().put(attach("bill.txt", "text/plain", "total 10".toByteArray()))
                            .put(attach("note.txt", "text/plain", "thanks".toByteArray()))), tokenOf("shop@mail.ru"))
            api("messages/send", JSONObject().put("to", "user@mail.ru").put("subject", "Your refund").put("body", "A bill.")
                    .put("attaches", JSONArray().put(attach("bill.txt", "text/plain", "refund 4".toByteArray()))), tokenOf("shop@mail.ru"))
            // The controller is kept so the read screen can be paused and resumed around the
            // permission screen, as when another activity comes on top.
            val screen = openedFromMailbox("Your order")
            val read = screen.get()
            assertTrue(await { bodyShown(read, "Two files.") })
            val downloads = java.io.File(ru.pelraro.ui.fragments.mailbox.DestinationToDownloads.getDownloadsUri(read).path!!)
            // Refused first (nothing is saved, the screen says why), then granted.
            for (granted in listOf(false, true)) {
                shadowOf(read).clickMenuItem(com.my.mail.R.id.toolbar_mailview_action_save_all_attachments)
                // Save all without the permission starts VitalPermissionsActivity for a result.
                val started = shadowOf(read).nextStartedActivityForResult
                assertEquals(VitalPermissionsActivity::class.java.name, started.intent.component!!.className)
                screen.pause()
                val ask = Robolectric.buildActivity(VitalPermissionsActivity::class.java, started.intent).setup().get()
                val asked = shadowOf(ask).lastRequestedPermission
                assertEquals(listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions.toList())
                if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                // Answers the request that screen made, then hands that screen's result back to
                // the read screen by hand.
                ask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
                shadowOf(read).receiveResult(started.intent, shadowOf(ask).resultCode, shadowOf(ask).resultIntent)
                screen.resume()
                // After a refusal there is a toast with the storage-permission message, and the
                // downloads folder is missing or empty.
                if (!granted) assertTrue(ShadowToast.getTextOfLatestToast() == read.getString(com.my.mail.R.string.permission_external_storage_attach)
                        && downloads.list().isNullOrEmpty())
            }
            // After the grant, the second Save all saves both files.
            assertTrue(await { downloads.list()?.size == 2 })
            assertEquals(listOf("total 10", "thanks"), listOf("bill.txt", "note.txt").map { java.io.File(downloads, it).readText() })
            // The other letter's bill.txt, saved after, is kept beside the first one's.
            val refund = openFromMailbox("Your refund")
            assertTrue(await { bodyShown(refund, "A bill.") })
            shadowOf(refund).clickMenuItem(com.my.mail.R.id.toolbar_mailview_action_save_all_attachments)
            assertTrue(await { downloads.list()?.size == 3 })
            // The earlier bill.txt keeps its name and content, and the new one becomes bill
            // (1).txt.
            assertEquals(listOf("total 10", "refund 4"), listOf("bill.txt", "bill (1).txt").map { java.io.File(downloads, it).readText() })
        } finally {
            server.stop()
        }
    }
}
