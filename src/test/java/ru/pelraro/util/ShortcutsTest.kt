/*
 * Signs one account in against the stub server and checks the app's dynamic shortcuts. There must
 * be exactly two: new_letter opening WriteActivity and to_myself opening MailToMySelfActivity.
 * Each must carry the account in its account extra. Launching the to_myself intent must show the
 * to-myself fragment with the account's address on screen.
 */
package ru.pelraro.util

import androidx.core.content.pm.ShortcutManagerCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ru.pelraro.MailAppTest
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.fragments.mailbox.newmail.FromShortcutToMyselfMailFragment
import ru.pelraro.ui.readmail.texts
import ru.pelraro.ui.writemail.MailToMySelfActivity
import ru.pelraro.ui.writemail.WriteActivity

@RunWith(RobolectricTestRunner::class)
class ShortcutsTest : MailAppTest() {

    @Test
    fun theShortcutsWriteForTheCurrentAccountAndTheLetterToMyselfIsAddressedToIt() {
        val app = RuntimeEnvironment.getApplication()
        val server = MailApiStubServer()
        server.start(8080)
        try {
            signIn(server, "bob@mail.ru")
            // The shortcuts are published after sign-in, so the test waits until each one names
            // the account. all is also true for an empty list, which the key-set check below rules
            // out.
            assertTrue(await { ShortcutManagerCompat.getDynamicShortcuts(app).all { it.intent.getStringExtra("account") == "bob@mail.ru" } })
            val shortcuts = ShortcutManagerCompat.getDynamicShortcuts(app).associateBy { it.id }
            assertEquals(setOf("new_letter", "to_myself"), shortcuts.keys)
            assertEquals(WriteActivity::class.java.name, shortcuts.getValue("new_letter").intent.component!!.className)
            // The launcher opens the shortcut's screen.
            val screen = Robolectric.buildActivity(MailToMySelfActivity::class.java, shortcuts.getValue("to_myself").intent).setup().get()
            // The fragment is looked up by its tag; the is check also fails when the lookup finds
            // nothing.
            assertTrue(screen.supportFragmentManager.findFragmentByTag("new_mail_fragment") is FromShortcutToMyselfMailFragment)
            // texts collects the screen's texts, and the same value is the failure message.
            assertTrue(texts(screen.window.decorView), texts(screen.window.decorView).contains("bob@mail.ru"))
        } finally {
            server.stop()
        }
    }
}
