/*
 * Follows a letter's sender from the read screen to their contact card, and on to a search for
 * their letters. The test starts its own stub server on port 8080 and stops it in finally, so a
 * failed check still frees the port. Each next screen is built by hand from the intent the
 * previous one started, after checking which activity that intent names. Every asynchronous state
 * is waited for with await.
 */
package ru.pelraro.ui.addressbook.card

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailAppTest
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.CustomSearchToolbar
import ru.pelraro.ui.SearchActivity
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.dialogs.tapText
import ru.pelraro.ui.fragments.mailbox.newmail.BubbleView
import ru.pelraro.ui.readmail.openFromMailbox
import ru.pelraro.ui.readmail.receivedLetter
import ru.pelraro.ui.readmail.texts
import ru.pelraro.ui.readmail.views

@RunWith(RobolectricTestRunner::class)
class ContactCardTest : MailAppTest() {

    @Test
    fun theSenderOfALetterOpensTheirCard() {
        val server = MailApiStubServer()
        server.start(8080)
        try {
            // Opening "Your order" below relies on the letter received here for the signed-in
            // user.
            receivedLetter(server, signIn(server))
            val read = openFromMailbox("Your order")
            // The letter shows its sender and its recipient; the sender is tapped.
            val bubble = { address: String -> views(read.window.decorView).firstOrNull { it is BubbleView && texts(it).contains(address) } }
            assertTrue(await { bubble("shop@mail.ru") != null && bubble("user@mail.ru") != null })
            bubble("shop@mail.ru")!!.performClick()
            val next = shadowOf(read).nextStartedActivity
            assertEquals(ContactActivity::class.java.name, next.component!!.className)
            val card = Robolectric.buildActivity(ContactActivity::class.java, next).setup().visible().get()
            val email = card.findViewById<View>(R.id.contact_card_email_view)
            // The card's email row holds the sender's address in its value view.
            assertEquals("shop@mail.ru", email.findViewById<TextView>(R.id.value).text.toString())
            // The sender has no picture on the server: the card shows the placeholder and its sheet peeks up.
            val sheet = BottomSheetBehavior.from(card.findViewById<View>(R.id.contact_card_frame))
            // A peek height above zero means the sheet has been laid out and peeks up.
            assertTrue(await { sheet.peekHeight > 0 })
            // The card's options show; "Mails from" opens the search on the From tab with the sender's letters.
            val options = card.findViewById<RecyclerView>(R.id.person_option_recycler)
            val mailsFrom = card.getString(R.string.contact_card_option_mails_from)
            // The options are tapped only once they are laid out and hold the item, since a tap
            // needs a shown row.
            assertTrue(await { options.height > 0 && texts(options).contains(mailsFrom) })
            tapText(options, mailsFrom)
            val open = shadowOf(card).nextStartedActivity
            assertEquals(SearchActivity::class.java.name, open.component!!.className)
            val search = Robolectric.buildActivity(SearchActivity::class.java, open).setup().visible().get()
            // The search opens with the sender's address already in its field.
            assertEquals("shop@mail.ru", search.findViewById<CustomSearchToolbar>(R.id.toolbar).searchEditText.text.toString())
            // The tab is the parent of the view bearing the From title; its being selected means
            // the search opened on that tab.
            val from = ArrayList<View>().also { search.findViewById<View>(R.id.tabs).findViewsWithText(it, search.getString(R.string.tab_from), View.FIND_VIEWS_WITH_TEXT) }[0].parent as View
            assertTrue(from.isSelected)
            assertTrue(await { texts(search.findViewById(R.id.recycler_view)).contains("Your order") })
        } finally {
            server.stop()
        }
    }
}
