package ru.pelraro.ui.addressbook.card

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.my.mail.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.addressbook.model.ContactInfo
import ru.pelraro.ui.dialogs.signIn

@RunWith(RobolectricTestRunner::class)
class ContactCardTest : MailAppTest() {

    @Test
    fun theCardOfAnAddressShowsThePersonAndTheirAddress() {
        val server = MailApiStubServer()
        server.start(8080)
        try {
            signIn(server)
            val intent = Intent(RuntimeEnvironment.getApplication(), ContactActivity::class.java)
                    .putExtra("contactInfo", ContactInfo("anna@mail.ru", "Anna Petrova")).putExtra("from", "MailView")
            val card = Robolectric.buildActivity(ContactActivity::class.java, intent).setup().get()
            ShadowLooper.idleMainLooper()
            assertEquals("Anna Petrova", card.findViewById<TextView>(R.id.contact_card_fullname).text.toString())
            val email = card.findViewById<View>(R.id.contact_card_email_view)
            assertEquals("anna@mail.ru", email.findViewById<TextView>(R.id.value).text.toString())
        } finally {
            server.stop()
        }
    }
}
