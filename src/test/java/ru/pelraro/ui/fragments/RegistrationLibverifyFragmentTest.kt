/*
 * Drives mailbox registration from the login screen's create link, against a server on port 8080
 * that is started before and stopped after each test. register fills and sends the form, and
 * awaitStarted then polls until a next screen is started or the form shows an error. One test
 * walks the phone step through a bad number, a wrong code and then the code the server recorded,
 * and checks the new login, the stored token and the phone the server holds. The other test shows
 * a taken address being refused.
 */
package ru.pelraro.ui.fragments

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import com.my.mail.R
import org.junit.After
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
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
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.registration.ConfirmationMailRuActivity
import ru.pelraro.ui.registration.RegistrationPhoneActivity

@RunWith(RobolectricTestRunner::class)
class RegistrationLibverifyFragmentTest : MailAppTest() {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server.
     */
    private val server = MailApiStubServer()

    @Before
    fun startServer() = server.start(8080)

    @After
    fun stopServer() = server.stop()

    /** Opens the form from the login screen's "create", fills it and sends it. */
    private fun register(login: String): Activity {
        val signIn = Robolectric.buildActivity(MailRuLoginActivity::class.java).setup().get()
        signIn.findViewById<TextView>(R.id.login_create_mailbox).performClick()
        // The started intent is taken from the login screen and built as the form.
        val form = Robolectric.buildActivity(RegistrationPhoneActivity::class.java, shadowOf(signIn).nextStartedActivity).setup().get()
        mapOf(R.id.reg_first_name to "Ivan", R.id.reg_last_name to "Petrov", R.id.reg_login to login, R.id.reg_password to "secret1")
            .forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        form.findViewById<CheckBox>(R.id.reg_user_agreement).isChecked = true
        form.findViewById<TextView>(R.id.next).performClick()
        return form
    }

    /**
     * Polls up to 200 times, 25 ms apart (about five seconds); peek leaves the intent queued, so a
     * later nextStartedActivity still returns it.
     */
    private fun awaitStarted(activity: Activity): Intent? {
        for (i in 1..200) {
            ShadowLooper.idleMainLooper()
            shadowOf(activity).peekNextStartedActivity()?.let { return it }
            // An error text on the form ends the wait early with null.
            if (activity.findViewById<TextView>(R.id.reg_errors).text.isNotEmpty()) return null
            Thread.sleep(25)
        }
        return null
    }

    @Test
    fun theLoginScreenCreatesAMailboxWhosePhoneAWrongCodeDoesNotConfirm() {
        val next = awaitStarted(register("ivan.petrov"))!!
        assertEquals(ConfirmationMailRuActivity::class.java.name, next.component!!.className)
        val phoneStep = Robolectric.buildActivity(ConfirmationMailRuActivity::class.java, next).setup().get()
        val error = phoneStep.findViewById<TextView>(R.id.reg_phone_error)
        // "12" is too short to be a phone number, so an error is expected.
        phoneStep.findViewById<EditText>(R.id.reg_phone).setText("12")
        phoneStep.findViewById<TextView>(R.id.reg_phone_send).performClick()
        assertTrue(await { error.visibility == View.VISIBLE })
        assertEquals(phoneStep.getString(R.string.reg_phone_error_phone), error.text.toString())
        phoneStep.findViewById<EditText>(R.id.reg_phone).setText("+7 900 111-22-33")
        phoneStep.findViewById<TextView>(R.id.reg_phone_send).performClick()
        val code = phoneStep.findViewById<EditText>(R.id.reg_phone_code)
        assertTrue(await { code.visibility == View.VISIBLE })
        // Reads the code the server recorded for the number in digits-only form.
        val sent = server.getSentCode("+79001112233")
        // Picks a code that surely differs from the sent one: "000000", or "111111" when "000000"
        // was the code sent.
        code.setText(if (sent == "000000") "111111" else "000000")
        phoneStep.findViewById<TextView>(R.id.reg_phone_confirm).performClick()
        assertTrue(await { error.visibility == View.VISIBLE && error.text.toString() == phoneStep.getString(R.string.reg_phone_error_code) })
        code.setText(sent)
        phoneStep.findViewById<TextView>(R.id.reg_phone_confirm).performClick()
        assertTrue(await { phoneStep.isFinishing })
        val signIn = shadowOf(phoneStep).nextStartedActivity
        assertEquals(MailRuLoginActivity::class.java.name, signIn.component!!.className)
        // The new login gets the "@pelraro.ru" domain.
        assertEquals("ivan.petrov@pelraro.ru", signIn.getStringExtra("account_login"))
        // The token is stored under the same key that signIn uses.
        val session = AccountManager.get(phoneStep).getUserData(Account("ivan.petrov@pelraro.ru", "com.my.mail"), "ru.pelraro.oauth2.access")
        // With that token, the server reports the confirmed phone in digits-only form.
        assertEquals("+79001112233", api("user/phone", JSONObject(), session).getJSONObject("body").getString("phone"))
    }

    @Test
    fun aTakenAddressIsRefused() {
        server.addAccount("taken@pelraro.ru", "password")
        val form = register("taken")
        // Null means an error appeared on the form, or the wait timed out, and no next screen was
        // started.
        assertEquals(null, awaitStarted(form))
        assertEquals(form.getString(R.string.reg_err_email_already_exists), form.findViewById<TextView>(R.id.reg_errors).text.toString())
    }
}
