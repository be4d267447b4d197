/*
 * Robolectric tests cover VK ID flows against a stub server. They bind a mailbox from the security
 * settings, sign in by continuing as a VK user already on the device, forget a user whose exchange
 * token is refused, bind from a mailbox promo and register through the VK sign-up. Before each
 * test the stub holds a VK-side account whose first and last name are set through the API, and the
 * com.vk kit's users store is emptied. The kit's screens are built as VkClientAuthActivity from
 * intents the app started, and are filled through their view tree, often by child position.
 * Features are switched on by server configuration, and the helpers wait until it is loaded before
 * driving the screens.
 */
package ru.pelraro.ui.auth.universal

import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.gson.JsonParser
import com.my.mail.R
import com.vk.auth.AuthHelper
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.VkClientAuthActivity
import com.vk.superapp.api.states.VkAuthState
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit
import ru.pelraro.MailAppTest
import ru.pelraro.config.ConfigurationRepository
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.auth.universal.vkidbindpromo.implementations.VKIDBindEmailPromo
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.dialogs.tapText
import ru.pelraro.ui.fragments.settings.application.ApplicationSettingsActivity
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.readmail.texts

@RunWith(RobolectricTestRunner::class)
class VkIdTest : MailAppTest() {

    private val server = MailApiStubServer()

    @Before
    fun startServer() {
        // The com.vk kit keeps its users store for the JVM (an earlier test's users), while a new process starts without them.
        runCatching { AuthLibBridge.usersStore }.getOrNull()?.let { store -> store.loadUsersFromCache().forEach { store.delete(RuntimeEnvironment.getApplication(), it.userId) } }
        server.start(8080)
        server.addAccount("vk@pelraro.ru", "vkpass")
        // Signs in on the stub with the VK account's password to get a token. That token
        // authorises the name change, and the bound state and the continue-as screen later show
        // that name.
        val vk = api("auth/token", JSONObject().put("login", "vk@pelraro.ru").put("password", "vkpass")).getJSONObject("body").getString("access_token")
        api("user/edit", JSONObject().put("first_name", "Ivan").put("last_name", "Petrov"), vk)
    }

    @After
    fun stopServer() = server.stop()

    private fun configure(section: String) {
        // The section name is spliced into the JSON. For example, "vk_bind_in_settings" gives
        // {"config": {"vk_bind_in_settings": {"enabled": true}}}.
        server.setConfig(JsonParser.parseString("""{"config": {"$section": {"enabled": true}}}""").asJsonObject)
        val repository = ConfigurationRepository.from(RuntimeEnvironment.getApplication())
        // Waits for either of the two flags, which covers both sections the tests pass in. Any
        // other section would never satisfy this wait.
        assertTrue(await { repository.configuration.vkBindInSettingsConfig.isEnabled || repository.configuration.vkidBindEmailPromoConfig.isEnabled })
    }

    /** The com.vk sign-in of [started], with the password entered first wrong (refused on the screen), then right. */
    private fun signInToVk(started: Intent): Activity {
        // Fails early if the app started some screen other than the kit's.
        assertEquals(VkClientAuthActivity::class.java.name, started.component!!.className)
        val vk = Robolectric.buildActivity(VkClientAuthActivity::class.java, started).setup().get()
        // The kit's form is the first child of the content view.
        val form = vk.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // Positions 0, 1 and 3 are taken as login, password and button; position 2 is skipped.
        val (login, password, _, signIn) = (0 until 4).map { form.getChildAt(it) }
        (login as EditText).setText("vk@pelraro.ru")
        (password as EditText).setText("wrong")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS) // the button takes a tap a moment after the last one
        signIn.performClick()
        // The kit reports the wrong password as a toast, which await polls for.
        assertTrue(await { ShadowToast.getTextOfLatestToast()?.contains("invalid login or password") == true })
        password.setText("vkpass")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        signIn.performClick()
        // The kit's activity finishing marks the sign-in as complete.
        assertTrue(await { vk.isFinishing })
        return vk
    }

    @Test
    fun theSecuritySettingsBindTheMailboxToTheVkIdSignedInThere() {
        signIn(server)
        configure("vk_bind_in_settings")
        val settings = Robolectric.buildActivity(ApplicationSettingsActivity::class.java).setup().get()
        // navigate() starts the security screen, whose class is read from the started intent and
        // built from it.
        SettingsNavigator.openSecuritySettings(settings).navigate()
        val next = shadowOf(settings).nextStartedActivity
        val security = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<out Activity>, next).setup().get()
        val state = security.findViewById<TextView>(R.id.vk_bind_state)
        assertTrue(await { state.text.toString() == security.getString(R.string.vk_bind_not_bound) })
        security.findViewById<Button>(R.id.vk_bind_button).performClick()
        // The user leaves the com.vk sign-in without signing in and taps the button again.
        assertEquals(VkClientAuthActivity::class.java.name, shadowOf(security).nextStartedActivity.component!!.className)
        security.findViewById<Button>(R.id.vk_bind_button).performClick()
        signInToVk(shadowOf(security).nextStartedActivity)
        // The bound state is formatted with the name set during setup.
        assertTrue(await { state.text.toString() == security.getString(R.string.vk_bind_bound, "Ivan Petrov") })
    }

    /** A VK user signed in on this device before (the com.vk sign-in's public call), whom "continue as" offers. */
    private fun vkUserOnTheDevice() {
        // Signs in through the kit's AuthHelper with empty success and error handlers. The cached
        // user, polled next, is the only proof that it worked.
        AuthHelper.auth(RuntimeEnvironment.getApplication(), VkAuthState.byLogin("vk@pelraro.ru", "vkpass")).subscribe({}, {})
        assertTrue(await { AuthLibBridge.usersStore?.loadUsersFromCache().orEmpty().isNotEmpty() })
    }

    @Test
    fun theLoginScreenSignsInToAMailboxBoundToTheVkIdOfTheUserItContinuesAs() {
        server.addAccount("home@pelraro.ru", "secret")
        server.addAccount("work@pelraro.ru", "secret")
        // Both mailboxes are bound to the same VK user, so after continuing the app has to ask
        // which one to use.
        server.bindVk("home@pelraro.ru", "vk@pelraro.ru")
        server.bindVk("work@pelraro.ru", "vk@pelraro.ru")
        // Set from the init manager's listener once the configuration loads. The kit is only
        // usable after that.
        var started = false // the com.vk kit is set up once the configuration is loaded
        InitConfigurationRepoManager.from(RuntimeEnvironment.getApplication()).addListener { started = true }
        assertTrue(await { started })
        vkUserOnTheDevice()
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val login = Robolectric.buildActivity(MailRuLoginActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        login.findViewById<View>(R.id.login_vkid).performClick()
        // The kit is started for a result, and its request intent is kept to deliver the result
        // back later.
        val request = shadowOf(login).nextStartedActivityForResult
        shadowOf(login).nextStartedActivity // the same start, from the list of all starts
        val vk = Robolectric.buildActivity(VkClientAuthActivity::class.java, request.intent).setup().get()
        // Gives the kit a second on the main looper to load the cached user before the view is
        // read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The user it continues as shows above "Continue", with the name.
        assertEquals("Ivan", vk.findViewById<TextView>(R.id.name).text.toString())
        // A height above zero shows the user list was laid out, not just inflated.
        assertTrue(vk.findViewById<View>(R.id.recycler).height > 0)
        vk.findViewById<View>(R.id.continue_btn).performClick()
        assertTrue(await { vk.isFinishing })
        // Hands the kit's result code and intent back to the sign-in screen, just as Android would
        // on return.
        shadowOf(login).receiveResult(request.intent, shadowOf(vk).resultCode, shadowOf(vk).resultIntent)
        assertTrue(await { ShadowDialog.getLatestDialog() is AlertDialog })
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 1, 1)
        assertTrue(await { login.isFinishing })
        val accounts = AccountManager.get(login).getAccountsByType("com.my.mail").map { it.name }
        assertEquals(listOf("work@pelraro.ru"), accounts)
        val mailbox = shadowOf(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()).nextStartedActivity
        assertEquals(SlideStackActivity::class.java.name, mailbox.component!!.className)
    }

    @Test
    fun continuingAsAUserWhoseExchangeTokenTheServerRefusesForgetsThatUser() {
        var started = false
        InitConfigurationRepoManager.from(RuntimeEnvironment.getApplication()).addListener { started = true }
        assertTrue(await { started })
        vkUserOnTheDevice()
        val store = AuthLibBridge.usersStore!!
        val user = store.loadUsersFromCache().single()
        // The cached user keeps its id, name and avatar, but its token is replaced with "expired",
        // which the server refuses when continuing.
        store.update(RuntimeEnvironment.getApplication(), user.userId, user.name, user.avatar, "expired")
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val login = Robolectric.buildActivity(MailRuLoginActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        login.findViewById<View>(R.id.login_vkid).performClick()
        val vk = Robolectric.buildActivity(VkClientAuthActivity::class.java, shadowOf(login).nextStartedActivityForResult.intent).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        vk.findViewById<View>(R.id.continue_btn).performClick()
        // After the refusal the kit drops the user from its store.
        assertTrue(await { store.loadUsersFromCache().isEmpty() })
    }

    @Test
    fun theMailboxOffersThePromoWhoseButtonBindsTheMailbox() {
        signIn(server)
        configure("vkid_bind_email_promo")
        vkUserOnTheDevice()
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        var promo: VKIDBindEmailPromo? = null
        // The assignment inside the lambda records the promo fragment. The wait ends once that
        // fragment exists and has a view.
        assertTrue(await { promo = mailbox.supportFragmentManager.fragments.filterIsInstance<VKIDBindEmailPromo>().firstOrNull(); promo?.view != null })
        // The promo's button is the first child of its button container.
        promo!!.requireView().findViewById<ViewGroup>(R.id.button_view_promo).getChildAt(0).performClick()
        assertTrue(await { texts(promo!!.requireView()).contains(mailbox.getString(R.string.vkid_bind_promo_bound)) })
    }

    @Test
    fun theVkSignUpTakesAPhoneAndRegistersAMailboxThatSignsIn() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val login = Robolectric.buildActivity(MailRuLoginActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        login.findViewById<View>(R.id.login_vkid).performClick()
        val vk = Robolectric.buildActivity(VkClientAuthActivity::class.java, shadowOf(login).nextStartedActivityForResult.intent).setup().get()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        tapText(vk.window.decorView, "Sign up")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // The phone step is the fragment now shown in the content view: child 0 is the field, and
        // child 1 is the view that appears on a bad number.
        val phoneStep = vk.supportFragmentManager.findFragmentById(android.R.id.content)!!.requireView() as ViewGroup
        (phoneStep.getChildAt(0) as EditText).setText("12")
        tapText(phoneStep, "Next")
        assertEquals(View.VISIBLE, phoneStep.getChildAt(1).visibility)
        (phoneStep.getChildAt(0) as EditText).setText("+7 900 111-22-33")
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        tapText(phoneStep, "Next")
        ShadowLooper.idleMainLooper()
        val form = vk.supportFragmentManager.findFragmentById(android.R.id.content)!!.requireView()
        // Fills the registration form by view id: first name, last name, login and password.
        mapOf(R.id.reg_first_name to "Anna", R.id.reg_last_name to "Smirnova", R.id.reg_login to "anna.vk", R.id.reg_password to "secret1")
            .forEach { (id, text) -> form.findViewById<EditText>(id).setText(text) }
        // The user agreement is ticked before Next so that the form can be submitted.
        form.findViewById<CheckBox>(R.id.reg_user_agreement).isChecked = true
        form.findViewById<View>(R.id.next).performClick()
        assertTrue(await { vk.isFinishing })
        // Once registration ends, the kit starts the app's sign-in screen with the new login and
        // its domain already filled in.
        val signIn = Robolectric.buildActivity(MailRuLoginActivity::class.java, shadowOf(vk).nextStartedActivity).setup().get()
        assertEquals("anna.vk@pelraro.ru", signIn.findViewById<EditText>(R.id.login).text.toString())
        signIn.findViewById<EditText>(R.id.password).setText("secret1")
        signIn.findViewById<View>(R.id.sign_in).performClick()
        // Signing in with the password just registered finishes the screen, as an ordinary sign-in
        // does.
        assertTrue(await { signIn.isFinishing })
        val mailbox = shadowOf(Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()).nextStartedActivity
        assertEquals(SlideStackActivity::class.java.name, mailbox.component!!.className)
    }
}
