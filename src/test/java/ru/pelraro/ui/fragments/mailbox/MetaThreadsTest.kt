package ru.pelraro.ui.fragments.mailbox

import android.accounts.Account
import android.accounts.AccountManager
import android.graphics.Typeface
import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import android.widget.CheckBox
import android.widget.ListView
import org.json.JSONObject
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.data.entities.MailboxProfile
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.dialogs.api
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView
import ru.pelraro.ui.readmail.mailboxFromLauncher
import ru.pelraro.ui.readmail.texts
import ru.pelraro.ui.readmail.tokenOf
import ru.pelraro.ui.readmail.views
import ru.pelraro.ui.touch
import ru.pelraro.ui.touchRow
import ru.pelraro.logic.sync.runRequestedSync
import ru.pelraro.ui.fragments.adapter.OptionsAdapter
import ru.pelraro.ui.fragments.settings.next
import ru.pelraro.logic.plates.viewWithText
import java.util.concurrent.TimeUnit
import com.my.mail.R

/**
 * Meta threads from the launcher, for two accounts of the server: user@mail.ru groups socials and
 * mailings (and names a category the app does not know), other@mail.ru has meta threads off. Each
 * has two letters from a social network, two newsletters and two plain letters.
 */
@RunWith(RobolectricTestRunner::class)
class MetaThreadsTest : MailAppTest() {

    private val server = MailApiStubServer()

    @Before
    fun startServer() {
        server.setConfig(JsonParser.parseString("""{"config": {"smart_sort_enabled": true}}""").asJsonObject)
        server.start(8080)
        for (login in listOf("user@mail.ru", "other@mail.ru")) {
            server.addAccount(login, "secret")
            val letters = listOf("friends@vk.com" to "New friend request", "photos@vk.com" to "Photo comment",
                    "sale@shop.ru" to "Spring sale", "digest@news.ru" to "Weekly digest",
                    "anna@mail.ru" to "Dinner tonight", "boss@mail.ru" to "Quarterly report")
            letters.forEachIndexed { i, (from, subject) ->
                server.addAccount(from, "secret")
                api("messages/send", JSONObject().put("to", login).put("subject", subject).put("body", "Text of $subject"), tokenOf(from))
                val token = tokenOf(login)
                val id = api("messages", JSONObject().put("folder", 0), token).getJSONObject("body").getJSONArray("messages")
                        .getJSONObject(0).getString("id")
                if (i < 4) api("messages/meta_thread", JSONObject().put("id", id).put("meta_thread", if (i < 2) 500011 else 500013), token)
            }
        }
        api("settings/meta_threads", JSONObject().put("enabled", true)
                .put("categories", JSONObject().put("socials", true).put("mailings", true).put("games", true)), tokenOf("user@mail.ru"))
        api("settings/meta_threads", JSONObject().put("enabled", false), tokenOf("other@mail.ru"))
    }

    @After
    fun stopServer() = server.stop()

    /** The account [login] of the server signed in on this device, as the sign-in leaves it; then the launcher. */
    private fun mailbox(login: String): SlideStackActivity {
        val app = RuntimeEnvironment.getApplication()
        AccountManager.get(app).addAccountExplicitly(Account(login, "com.my.mail"), "secret",
                Bundle().apply { putString("ru.pelraro.oauth2.access", tokenOf(login)) })
        val profile = MailboxProfile(login, "secret")
        CommonDataManager.getInstance(app).apply { saveProfile(profile); setProfileHidden(profile, true) }
        // A finger puts the screen in touch mode (the touches go to the window's view straight): no row holds the focus.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(true)
        return mailboxFromLauncher()
    }

    private fun rows(activity: SlideStackActivity): List<QuickActionView> = activity.findViewById<RecyclerView>(R.id.recycler_view)
            .let { list -> (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<QuickActionView>() }

    private fun row(activity: SlideStackActivity, text: String) = rows(activity).first { texts(it).contains(text) }

    private fun shown(activity: SlideStackActivity) = texts(activity.window.decorView)

    @Test
    fun theInboxShowsOneRowForEachCategoryOfAnAccountWithMetaThreadsOnAndPlainRowsForTheOther() {
        val mailbox = mailbox("user@mail.ru")
        assertTrue(shown(mailbox), await { isInbox(mailbox) && shown(mailbox).contains("Newsletters") && shown(mailbox).contains("vk.com") })
        val social = row(mailbox, "Social networks")
        assertEquals(listOf("Social networks", "vk.com"),
                views(social.contentView).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotEmpty() }.map { it.text.toString() })
        assertEquals(Typeface.BOLD, views(social).filterIsInstance<TextView>().first { it.text == "Social networks" }.typeface?.style)
        assertTrue(texts(row(mailbox, "Newsletters")).contains("news.ru, shop.ru") || texts(row(mailbox, "Newsletters")).contains("shop.ru, news.ru"))
        touch(mailbox, mailbox.findViewById(R.id.recycler_view), up = 200f)
        assertTrue(shown(mailbox), shown(mailbox).contains("Dinner tonight"))
        listOf("New friend request", "Weekly digest").forEach { assertFalse(shown(mailbox), shown(mailbox).contains(it)) }
        // The other account, meta threads off on the server: its six letters, no meta-thread row.
        val other = mailbox("other@mail.ru")
        assertTrue(shown(other), await { shown(other).contains("Quarterly report") && shown(other).contains("Dinner tonight") })
        touch(other, other.findViewById(R.id.recycler_view), up = 400f)
        assertTrue(shown(other), shown(other).contains("New friend request"))
        assertFalse(shown(other), shown(other).contains("Social networks"))
        // Each account's setting, as its user data gives it, is stored on the device.
        val app = RuntimeEnvironment.getApplication()
        assertTrue(await { !ThreadPreferenceActivity.isMetaThreadsEnabled(app, MailboxProfile("other@mail.ru", "secret")) })
        assertTrue(ThreadPreferenceActivity.isMetaThreadsEnabled(app, MailboxProfile("user@mail.ru", "secret")))
    }

    /** The subjects of the server's letters in [folder] of user@mail.ru, with their unread state. */
    private fun onServer(folder: Long) = api("messages", JSONObject().put("folder", folder), tokenOf("user@mail.ru"))
            .getJSONObject("body").getJSONArray("messages").let { list -> (0 until list.length()).map { list.getJSONObject(it) } }
            .map { it.getString("subject") + if (it.getBoolean("unread")) " (unread)" else "" }.sorted()

    /** The screen that the touch on [view] of [activity] starts (from the application, as the row's intent is started). */
    private fun started(activity: SlideStackActivity, view: View): SlideStackActivity {
        touch(activity, view)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: shadowOf(activity).nextStartedActivity
        return Robolectric.buildActivity(SlideStackActivity::class.java, next).setup().get()
    }

    private fun isInbox(activity: SlideStackActivity) =
            rows(activity).any { texts(it).contains("Social networks") } && shown(activity).contains("Quarterly report")

    @Test
    fun aTouchOnAMetaThreadRowOpensItsLettersUnderItsTitleWithTheBackArrowAndBackAndHomeReturnToTheInbox() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val mailbox = mailbox("user@mail.ru")
        assertTrue(shown(mailbox), await { isInbox(mailbox) })
        val social = started(mailbox, row(mailbox, "Social networks").contentView)
        val toolbar = social.findViewById<Toolbar>(R.id.toolbar)
        assertTrue(shown(social), await { rows(social).size == 2 && shown(social).contains("New friend request") && shown(social).contains("Photo comment") })
        assertTrue(texts(toolbar), texts(toolbar).contains("Social networks"))
        assertEquals(social.toolbarConfiguration.backIconRes, shadowOf(toolbar.navigationIcon!!).createdFromResId)
        // A letter there opens.
        touch(social, row(social, "Photo comment").contentView)
        val read = shadowOf(social).nextStartedActivity
        val letter = Robolectric.buildActivity(Class.forName(read.component!!.className) as Class<android.app.Activity>, read).setup().get()
        assertTrue(texts(letter.window.decorView), await { texts(letter.window.decorView).contains("Photo comment") })
        // Back returns to the inbox.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { social.window.decorView.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(shown(social), await { isInbox(social) && !shown(social).contains("Photo comment") })
        // Back in the inbox: the drawer's icon (with its counter), not the back arrow.
        assertTrue(toolbar.navigationIcon is LayerDrawable)
        // So does the home arrow of the next meta thread opened.
        val newsletters = started(social, row(social, "Newsletters").contentView)
        assertTrue(shown(newsletters), await { shown(newsletters).contains("Spring sale") && shown(newsletters).contains("Weekly digest") })
        val home = newsletters.findViewById<Toolbar>(R.id.toolbar).let { bar -> views(bar).filterIsInstance<android.widget.ImageButton>().first { it.drawable == bar.navigationIcon } }
        touch(newsletters, home)
        assertTrue(shown(newsletters), await { isInbox(newsletters) && !shown(newsletters).contains("Spring sale") })
        assertTrue(newsletters.findViewById<Toolbar>(R.id.toolbar).navigationIcon is LayerDrawable)
    }

    /** A finger's tap on [view] in the window of [root] (a dialog's). */
    private fun tapIn(root: View, view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        root.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        root.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    /** A finger held on [view] until the long press, then lifted. */
    private fun longPress(activity: SlideStackActivity, view: View) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, x, y, 0))
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
    }

    @Test
    fun aMetaThreadRowSelectedByALongPressCountsAndIsMarkedReadAndItsQuickDeleteTrashesItsLetters() {
        val mailbox = mailbox("user@mail.ru")
        assertTrue(shown(mailbox), await { isInbox(mailbox) && shown(mailbox).contains("shop.ru") })
        val toolbar = mailbox.findViewById<Toolbar>(R.id.toolbar)
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS)
        // A press that a list refresh cuts short is pressed again, as a finger would.
        assertTrue(texts(toolbar), (1..3).any { longPress(mailbox, row(mailbox, "Newsletters").contentView); await { texts(toolbar).contains("1") } })
        touch(mailbox, toolbar.findViewById(R.id.toolbar_action_read))
        // Asked whether the letters of the meta thread are marked too: yes.
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(mailbox.getString(R.string.mark_with_metathreads), ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        tapIn(ask.window!!.decorView, ask.getButton(AlertDialog.BUTTON_POSITIVE))
        assertTrue(onServer(500013).toString(), await { onServer(500013) == listOf("Spring sale", "Weekly digest") })
        assertEquals(listOf("New friend request (unread)", "Photo comment (unread)"), onServer(500011))
        // The row is no longer shown unread.
        assertTrue(await { views(row(mailbox, "Newsletters")).filterIsInstance<TextView>().first { it.text == "Newsletters" }.typeface?.style != Typeface.BOLD })
        // The quick action Delete of a row swiped to the left.
        val delete = { views(row(mailbox, "Social networks")).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text == mailbox.getString(R.string.quick_action_delete) } }
        // A swipe that a list refresh closes again is swiped again, as a finger would.
        assertTrue((1..3).any { touch(mailbox, row(mailbox, "Social networks"), left = 120f); delete() != null })
        touch(mailbox, delete()!!)
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS)
        assertTrue(onServer(500002).toString(), await { onServer(500002) == listOf("New friend request (unread)", "Photo comment (unread)") })
        assertEquals(emptyList<String>(), onServer(500011))
    }

    /** The account's box on the Smart sort screen, opened from the mailbox's Mailbox settings, touched; then the settings closed. */
    private fun smartSort(mailbox: SlideStackActivity, login: String) {
        touch(mailbox, mailbox.findViewById(R.id.bottom_app_bar_account))
        val menu = mailbox.findViewById<ListView>(R.id.options_list)
        touchRow(mailbox, menu, (0 until menu.adapter.count).first { (menu.adapter.getItem(it) as? OptionsAdapter.OptionItemInfo)?.title == "Mailbox settings" })
        val settings = next(mailbox)
        touch(settings, viewWithText(settings.window.decorView, "Smart sort")!!)
        val screen = next(settings)
        val box = views(screen.window.decorView).filterIsInstance<CheckBox>().single { it.text == login }
        val on = !box.isChecked
        touch(screen, box)
        assertTrue(await { api("user/data", JSONObject(), tokenOf(login)).getJSONObject("body").getBoolean("meta_threads") == on })
        listOf(screen, settings).forEach { it.finish() }
        // The sync that the change asks for runs, as the system runs it.
        assertTrue(await { runRequestedSync(Account(login, "com.my.mail"), "com.my.mailbox.offline") != null })
    }

    @Test
    fun theSmartSortSwitchTurnsTheInboxsMetaThreadRowsOnAndOffAgain() {
        // other@mail.ru, meta threads off: its six letters as plain rows.
        val mailbox = mailbox("other@mail.ru")
        assertTrue(shown(mailbox), await { shown(mailbox).contains("Quarterly report") })
        smartSort(mailbox, "other@mail.ru")
        assertTrue(shown(mailbox), await { isInbox(mailbox) && !shown(mailbox).contains("New friend request") })
        smartSort(mailbox, "other@mail.ru")
        assertTrue(shown(mailbox), await { !shown(mailbox).contains("Social networks") && shown(mailbox).contains("Quarterly report") })
        touch(mailbox, mailbox.findViewById(R.id.recycler_view), up = 400f)
        assertTrue(shown(mailbox), shown(mailbox).contains("New friend request"))
    }
}
