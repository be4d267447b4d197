package ru.pelraro.ui.addressbook.card

import android.view.View
import android.widget.TextView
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
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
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
            receivedLetter(server, signIn(server))
            val read = openFromMailbox("Your order")
            // The letter shows its sender and its recipient; the sender is tapped.
            val bubble = { address: String -> views(read.window.decorView).firstOrNull { it is BubbleView && texts(it).contains(address) } }
            assertTrue(await { bubble("shop@mail.ru") != null && bubble("user@mail.ru") != null })
            bubble("shop@mail.ru")!!.performClick()
            val next = shadowOf(read).nextStartedActivity
            assertEquals(ContactActivity::class.java.name, next.component!!.className)
            val card = Robolectric.buildActivity(ContactActivity::class.java, next).setup().get()
            val email = card.findViewById<View>(R.id.contact_card_email_view)
            assertEquals("shop@mail.ru", email.findViewById<TextView>(R.id.value).text.toString())
            // The sender has no picture on the server: the card shows the placeholder and its sheet peeks up.
            val sheet = BottomSheetBehavior.from(card.findViewById<View>(R.id.contact_card_frame))
            assertTrue(await { sheet.peekHeight > 0 })
        } finally {
            server.stop()
        }
    }
}
