package ru.pelraro.ui.fragments

import android.app.Activity
import android.content.Intent
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.my.mail.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.registration.RegistrationPhoneActivity

@RunWith(RobolectricTestRunner::class)
class RegistrationLibverifyFragmentTest : MailAppTest() {

    private val server = MailApiStubServer()

    @Before
    fun startServer() = server.start(8080)

    @After
    fun stopServer() = server.stop()

    /** Opens the form from the login screen's "create", fills it and sends it. */
    private fun register(login: String): Activity {
        val signIn = Robolectric.buildActivity(MailRuLoginActivity::class.java).setup().get()
        signIn.findViewById<TextView>(R.id.login_create_mailbox).performClick()
        val form = Robolectric.buildActivity(RegistrationPhoneActivity::class.java, shadowOf(signIn).nextStartedActivity).setup().get()
        mapOf(R.id.reg_first_name to "Ivan", R.id.reg_last_name to "Petrov", R.id.reg_login to login, R.id.reg_password to "secret1")
            .forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        form.findViewById<CheckBox>(R.id.reg_user_agreement).isChecked = true
        form.findViewById<TextView>(R.id.next).performClick()
        return form
    }

    private fun awaitStarted(activity: Activity): Intent? {
        for (i in 1..200) {
            ShadowLooper.idleMainLooper()
            shadowOf(activity).peekNextStartedActivity()?.let { return it }
            if (activity.findViewById<TextView>(R.id.reg_errors).text.isNotEmpty()) return null
            Thread.sleep(25)
        }
        return null
    }

    @Test
    fun theLoginScreenCreatesAMailbox() {
        val next = awaitStarted(register("ivan.petrov"))!!
        assertEquals(MailRuLoginActivity::class.java.name, next.component!!.className)
        assertEquals("ivan.petrov@pelraro.ru", next.getStringExtra("account_login"))
    }

    @Test
    fun aTakenAddressIsRefused() {
        server.addAccount("taken@pelraro.ru", "password")
        val form = register("taken")
        assertEquals(null, awaitStarted(form))
        assertEquals(form.getString(R.string.reg_err_email_already_exists), form.findViewById<TextView>(R.id.reg_errors).text.toString())
    }
}
