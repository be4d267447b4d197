/*
 * Checks how the mini app screen opens for a signed-in account. Both tests sign in through the
 * login screen that the splash starts and wait until the superapp kit is initialized. The first
 * test also binds the account on the stub server and signs in to the auth library, then expects
 * the mini app's browser fragment. The second opens the screen from the options menu and expects
 * the fast sign-in sheet, because no binding exists. The class has its own await, which idles the
 * main looper between polls.
 */
package ru.pelraro.miniapp.view

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.ListView
import com.vk.auth.ui.fastlogin.VkFastLoginBottomSheetFragment
import com.google.gson.JsonParser
import com.my.mail.R
import com.vk.auth.AuthHelper
import com.vk.auth.main.VkClientAuthLib
import com.vk.superapp.SuperappKit
import com.vk.superapp.api.states.VkAuthState
import com.vk.superapp.browser.ui.VkBrowserFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import ru.pelraro.MailAppTest
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.fragments.adapter.OptionsAdapter

@RunWith(RobolectricTestRunner::class)
class MiniappActivityTest : MailAppTest() {

    private val server = MailApiStubServer()

    @Before
    fun startServer() = server.start(8080)

    @After
    fun stopServer() = server.stop()

    /**
     * The main looper is idled before each check, so callbacks posted there run. After up to 400
     * tries 10 ms apart, about four seconds, it returns false.
     */
    private fun await(done: () -> Boolean): Boolean {
        for (i in 1..400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    @Test
    fun theMiniappOfTheConfigurationOpensForABoundAccount() {
        // The configuration gives the mini app's address on the stub server and its url type.
        server.setConfig(JsonParser.parseString("""{"config": {"mini_apps": {"app_url": "http://127.0.0.1:8080/app/3", "url_type": "app"}}}""").asJsonObject)
        server.addAccount("user@pelraro.ru", "secret")
        // This binds the account on the stub server, so the account has a bound user.
        server.bindVk("user@pelraro.ru", "user@pelraro.ru")
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        // With no account yet, the splash screen starts the login screen, which is built from the
        // started intent.
        val signIn = Robolectric.buildActivity(MailRuLoginActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        signIn.findViewById<EditText>(R.id.login).setText("user@pelraro.ru")
        signIn.findViewById<EditText>(R.id.password).setText("secret")
        signIn.findViewById<View>(R.id.sign_in).performClick()
        // The login screen finishes after a successful sign-in, and the kit must also be
        // initialized before the test goes on.
        assertTrue(await { signIn.isFinishing && SuperappKit.isInitialized() })
        var signedIn = false
        // The success callback sets the flag, and an error is rethrown.
        AuthHelper.auth(RuntimeEnvironment.getApplication(), VkAuthState.byLogin("user@pelraro.ru", "secret")).subscribe({ signedIn = true }, { throw it })
        assertTrue(await { signedIn && VkClientAuthLib.isLoggedIn() })

        // The screen is opened for the account named by the login extra.
        val intent = Intent(RuntimeEnvironment.getApplication(), MiniappActivity::class.java).putExtra("account_login", "user@pelraro.ru")
        val miniapp = Robolectric.buildActivity(MiniappActivity::class.java, intent).setup().get()
        // The browser fragment is awaited because it can appear after setup.
        assertTrue(await { miniapp.supportFragmentManager.fragments.any { it is VkBrowserFragment } })
    }

    @Test
    fun theMiniappRowAsksAnAccountWithoutVkForTheFastSignIn() {
        server.setConfig(JsonParser.parseString("""{"config": {"mini_apps": {"app_url": "http://127.0.0.1:8080/app/3", "url_type": "app"}}}""").asJsonObject)
        server.addAccount("user@pelraro.ru", "secret")
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val signIn = Robolectric.buildActivity(MailRuLoginActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        signIn.findViewById<EditText>(R.id.login).setText("user@pelraro.ru")
        signIn.findViewById<EditText>(R.id.password).setText("secret")
        signIn.findViewById<View>(R.id.sign_in).performClick()
        assertTrue(await { signIn.isFinishing && SuperappKit.isInitialized() })
        // A second splash screen, now with an account signed in, starts the mailbox and not the
        // login screen.
        val launcher = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()

        mailbox.findViewById<View>(R.id.bottom_app_bar_account).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val menu = mailbox.findViewById<ListView>(R.id.options_list)
        // first fails the test if no row has this title.
        val position = (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as? OptionsAdapter.OptionItemInfo)?.title == "Mini apps" }
        menu.performItemClick(menu.adapter.getView(position, null, menu), position, position.toLong())
        // The row's click starts the mini app screen, and its intent is read back to build that
        // screen.
        val intent = shadowOf(mailbox).nextStartedActivity
        assertEquals(MiniappActivity::class.java.name, intent.component!!.className)
        val miniapp = Robolectric.buildActivity(MiniappActivity::class.java, intent).setup().get()
        // The account is bound to no VK user, so the fast sign-in with VK opens over the mini app.
        assertTrue(await { miniapp.supportFragmentManager.findFragmentByTag("vkc") is VkFastLoginBottomSheetFragment })
        // The screen stays open under the sheet.
        assertFalse(miniapp.isFinishing)
    }
}
