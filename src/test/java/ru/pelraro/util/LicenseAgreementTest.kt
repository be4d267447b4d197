/*
 * Checks that a configuration with an agreement newer than the one last accepted locks the mailbox
 * behind a dialog that cannot be cancelled until it is accepted. Acceptance is read from the
 * account's user data in AccountManager. That value must go from "false" to "true" after the
 * positive button is pressed, and the dialog fragment must then be gone. The stub server runs on
 * port 8080 and is stopped in a finally block.
 */
package ru.pelraro.util

import android.accounts.Account
import android.accounts.AccountManager
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import java.util.GregorianCalendar

@RunWith(RobolectricTestRunner::class)
class LicenseAgreementTest : MailAppTest() {

    @Test
    fun aChangedAgreementLocksTheMailboxUntilItIsAccepted() {
        val app = RuntimeEnvironment.getApplication()
        val server = MailApiStubServer()
        server.setConfig(JsonParser.parseString("""{"config": {"license_agreement": {"agreement_date": "01.06.2026"}}}""").asJsonObject)
        server.start(8080)
        try {
            // Waits until the configuration carries the agreement date, so the mailbox built below
            // compares against it.
            assertTrue(await { ConfigurationRepository.from(app).configuration.licenseAgreementConfig.licenseAgreementDate != null })
            signIn(server)
            // The agreement accepted at the sign-in, in 2020, is older than the one of the configuration.
            CommonDataManager.getInstance(app).setLastSyncDate(GregorianCalendar(2020, 0, 1).time)
            // Reads the flag straight from the account's user data each time it is called, so the
            // later wait sees the change.
            val synced = { AccountManager.get(app).getUserData(Account("user@mail.ru", "com.my.mail"), "is_synced_account_acceptance_privacy_agreement") }
            val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java).setup()
            val fragments = mailbox.get().supportFragmentManager
            // The dialog is added asynchronously after the mailbox starts, hence the wait for its
            // tag.
            assertTrue(await { fragments.findFragmentByTag("privacy_agreement_changed") != null })
            val dialog = fragments.findFragmentByTag("privacy_agreement_changed") as DialogFragment
            // Since the dialog is not cancelable, back and outside touches cannot dismiss it;
            // accepting is the only way on.
            assertFalse(dialog.isCancelable)
            assertEquals("false", synced())

            (dialog.dialog as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            ShadowLooper.idleMainLooper()
            // A pause and a resume give the mailbox a new start after acceptance; the dialog must
            // not come back.
            mailbox.pause().resume()
            assertTrue(await { synced() == "true" })
            assertNull(fragments.findFragmentByTag("privacy_agreement_changed"))
        } finally {
            server.stop()
        }
    }
}
