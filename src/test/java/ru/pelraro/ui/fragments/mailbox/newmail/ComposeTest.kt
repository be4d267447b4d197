package ru.pelraro.ui.fragments.mailbox.newmail

import android.content.Intent
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.my.mail.R
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.writemail.WriteActivity

@RunWith(RobolectricTestRunner::class)
class ComposeTest : MailAppTest() {

    private fun letters(token: String, folder: Long) =
            api("messages", JSONObject().put("folder", folder), token).getJSONObject("body").getJSONArray("messages").toString()

    private fun write(to: String, subject: String): NewMailFragment {
        val screen = Robolectric.buildActivity(WriteActivity::class.java,
                Intent(RuntimeEnvironment.getApplication(), WriteActivity::class.java)).setup().get()
        val fragment = screen.supportFragmentManager.findFragmentByTag("new_mail_fragment") as NewMailFragment
        fragment.requireView().findViewById<CompoundLetterView>(R.id.to).inputView().setText(to)
        fragment.requireView().findViewById<EditText>(R.id.subject).setText(subject)
        fragment.requireView().findViewById<EditText>(R.id.mailbox_create_new_body).setText("See you at noon")
        return fragment
    }

    @Test
    fun aWrittenLetterReachesItsRecipientAndAnUnsentOneIsKeptAsADraft() {
        val server = MailApiStubServer()
        server.start(8080)
        try {
            val token = signIn(server)
            server.addAccount("friend@mail.ru", "pass")
            val friend = api("auth/token", JSONObject().put("login", "friend@mail.ru").put("password", "pass"))
                    .getJSONObject("body").getString("access_token")

            val letter = write("friend@mail.ru", "Lunch")
            letter.onOptionsItemSelected(RoboMenuItem(R.id.toolbar_action_send))
            assertTrue(await { letters(friend, 0).contains("Lunch") && letters(token, 500000).contains("Lunch") })
            assertTrue(letter.requireActivity().isFinishing)

            val draft = write("friend@mail.ru", "Plans")
            draft.onBackPressed()
            ShadowLooper.idleMainLooper()
            val ask = (draft.parentFragmentManager.findFragmentByTag("save_draft") as DialogFragment).dialog as AlertDialog
            ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            assertTrue(await { letters(token, 500001).contains("Plans") })
        } finally {
            server.stop()
        }
    }

    @Test
    fun aLetterWithoutRecipientsIsNotSent() {
        val server = MailApiStubServer()
        server.start(8080)
        try {
            val token = signIn(server)
            val letter = write("", "Lunch")
            letter.onOptionsItemSelected(RoboMenuItem(R.id.toolbar_action_send))
            ShadowLooper.idleMainLooper()
            assertFalse(letter.requireActivity().isFinishing)
            assertFalse(letters(token, 500000).contains("Lunch"))
        } finally {
            server.stop()
        }
    }
}
