/*
 * Checks the compose screen's "+" icons, which pick recipients from the address book. phoneBook
 * fakes the phone's contacts: it grants READ_CONTACTS and registers a content provider that
 * answers Email queries with one row per person. pick follows a recipient field's "+" through
 * AddressBookActivity, which is started for a result. It then hands that result back to
 * WriteActivity by hand, since Robolectric does not route it.
 */
package ru.pelraro.ui.addressbook

import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Email
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import com.my.mail.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver
import ru.pelraro.MailAppTest
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.fragments.mailbox.newmail.CompoundLetterView
import ru.pelraro.ui.readmail.mailboxFromLauncher
import ru.pelraro.ui.readmail.texts
import ru.pelraro.ui.touch
import ru.pelraro.ui.touchRow
import ru.pelraro.ui.writemail.WriteActivity

/** The phone's address book (the system's contacts provider), READ_CONTACTS granted: [people] as name (or none) and address. */
internal fun phoneBook(vararg people: Pair<String?, String>) {
    // Granted up front, so the app reads contacts without a permission prompt.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
    // Registered under the contacts authority, so the app's ContentResolver queries on
    // ContactsContract URIs reach this object.
    ShadowContentResolver.registerProviderInternal("com.android.contacts", object : ContentProvider() {
        override fun onCreate() = true
        // Each cursor has exactly the columns asked for; only Email.CONTENT_URI gets rows, and any
        // other URI gets an empty cursor.
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
            MatrixCursor(projection).apply {
                if (uri == Email.CONTENT_URI) people.forEachIndexed { i, (name, address) ->
                    addRow(projection!!.map { mapOf(Email.CONTACT_ID to i + 1L, android.provider.ContactsContract.Contacts.DISPLAY_NAME to name, Email.ADDRESS to address)[it] })
                }
            }
        // The provider is read-only: inserts return no URI, and deletes and updates report no rows
        // changed.
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    })
}

@RunWith(RobolectricTestRunner::class)
class AddressBookTest : MailAppTest() {

    private val server = MailApiStubServer()

    @Before
    fun startServer() = server.start(8080)

    @After
    fun stopServer() = server.stop()

    /** A touch on [field] of [write], then on its "+": the address book opened for a result, then a touch on its row [position]; the result handed back. */
    private fun pick(write: WriteActivity, field: CompoundLetterView, position: Int): String {
        // The field's input is touched first, then its last child, which is the "+".
        touch(write, field.inputView())
        touch(write, (field as ViewGroup).getChildAt(field.childCount - 1))
        val request = shadowOf(write).nextStartedActivityForResult
        val book = Robolectric.buildActivity(AddressBookActivity::class.java, request.intent).setup().get()
        // Started for a result: the system tells the book who waits for it.
        shadowOf(book).setCallingActivity(write.componentName)
        val list = book.findViewById<ListView>(R.id.contacts_list)
        // Three rows: the user's own address followed by the two phone contacts.
        assertTrue(await { list.adapter?.count == 3 })
        // The row's text is read before the touch, while the book is still open.
        val row = texts(list.getChildAt(position))
        touchRow(book, list, position)
        // Choosing a row finishes the book with its result.
        assertTrue(book.isFinishing)
        shadowOf(write).receiveResult(request.intent, shadowOf(book).resultCode, shadowOf(book).resultIntent)
        return row
    }

    @Test
    fun theComposePlusIconsPutTheChosenContactInToAndOnesOwnAddressInCc() {
        // Two people of the phone, one of them without a name.
        phoneBook("Boris Lebedev" to "boris@lebedev.example", null to "lena@mail.ru")
        signIn(server)
        val mailbox = mailboxFromLauncher()
        touch(mailbox, mailbox.findViewById(R.id.toolbar_action_new))
        val write = Robolectric.buildActivity(WriteActivity::class.java, shadowOf(mailbox).nextStartedActivity).setup().get()
        val to = write.findViewById<CompoundLetterView>(R.id.to)
        // One's own address comes first, then the phone's people.
        assertEquals("Boris Lebedev <boris@lebedev.example>\n", pick(write, to, 1))
        assertTrue(texts(to), await { texts(to).contains("Boris Lebedev") })
        // The field keeps only the address; the name is shown but is not part of it.
        assertEquals(listOf("boris@lebedev.example"), to.addresses.map { it.address })
        // The Cc field stays hidden until this toggle is touched.
        touch(write, write.findViewById(R.id.copy_blind_copy))
        val cc = write.findViewById<CompoundLetterView>(R.id.copy)
        assertEquals(View.VISIBLE, cc.visibility)
        // Row 0 is one's own address, shown without a name.
        assertEquals("user@mail.ru\n", pick(write, cc, 0))
        assertEquals(listOf("user@mail.ru"), cc.addresses.map { it.address })
        // The field's label comes first, then the bubble, whose text is only the part of the
        // address before the @.
        assertTrue(texts(cc), texts(cc).startsWith("Cc\nuser\n"))
        // Picking into Cc leaves To with its single bubble.
        assertEquals(1, to.bubblesCount())
    }
}
