package ru.pelraro.ui.fragments.adapter

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.JsonParser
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
import org.robolectric.annotation.Config
import ru.pelraro.MailAppTest
import ru.pelraro.config.InitConfigurationRepoManager
import ru.pelraro.mailapp.SplashScreenActivity
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.SlideStackActivity
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.fragments.settings.SubscriptionsActivity
import ru.pelraro.ui.fragments.view.quickactions.QuickActionView
import ru.pelraro.ui.readmail.letterFrom
import ru.pelraro.ui.readmail.receivedLetter
import ru.pelraro.ui.readmail.texts
import ru.pelraro.ui.readmail.views
import ru.pelraro.ui.pull
import ru.pelraro.ui.touch

@RunWith(RobolectricTestRunner::class)
class AdsTest : MailAppTest() {

    private var server = MailApiStubServer()

    @Before
    fun startServer() {
        server.setConfig(JsonParser.parseString("""{"config": {"ad": {"enabled": true}, "top_banner_enabled": true,
            "allowed_ads_management": "CAN_BUY_SUBSCRIPTION", "ads_subscriptions": ["ad_free_month", "ad_free_year"]}}""").asJsonObject)
        // The first banner is filled by no network (the stand-ins answer no fill) and goes; the second falls back to its own ad.
        server.addBanner("FOLDER", JsonParser.parseString("""[{"type": "MY_TARGET", "placementId": "101"}]""").asJsonArray)
        server.addBanner("FOLDER", JsonParser.parseString("""[{"type": "MY_TARGET", "placementId": "102"},
            {"type": "RB_SERVER", "title": "Coffee sale", "description": "Two cups for one", "ctaTitle": "Get it"}]""").asJsonArray)
        server.start(8080)
    }

    @After
    fun stopServer() = server.stop()

    /** The mailbox the launcher opens once the configuration is loaded, with the folder's letters pulled from the server. */
    private fun mailbox(): SlideStackActivity {
        receivedLetter(server, signIn(server))
        var loaded = false
        InitConfigurationRepoManager.from(RuntimeEnvironment.getApplication()).addListener { loaded = true }
        assertTrue(await { loaded })
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        val mailbox = Robolectric.buildActivity(SlideStackActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        val swipe = mailbox.findViewById<SwipeRefreshLayout>(com.my.mail.R.id.swipe)
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        return mailbox
    }

    private fun bannerRows(view: View): List<QuickActionView> = when {
        view is QuickActionView && texts(view).contains("Coffee sale") -> listOf(view)
        view is ViewGroup -> (0 until view.childCount).flatMap { bannerRows(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theServersBannerShowsInTheListThroughTheFallbackOfItsProviders() {
        val mailbox = mailbox()
        val shown = { texts(mailbox.window.decorView) }
        assertTrue(shown(), await { shown().contains("Your order") && shown().contains("Coffee sale") })
        assertTrue(shown().contains("Two cups for one"))
        val bannerAdapter = { bannerRows(mailbox.window.decorView).size }
        assertEquals(1, bannerAdapter())
    }

    @Test
    fun theBannersCloseActionOpensTheUnpaidSubscription() {
        val mailbox = mailbox()
        assertTrue(await { bannerRows(mailbox.window.decorView).isNotEmpty() })
        // The user swipes the banner's row to the left and taps the action that shows.
        val row = bannerRows(mailbox.window.decorView).single()
        row.open(true)
        val actions = (0 until row.childCount).map { row.getChildAt(it) }.filterIsInstance<ViewGroup>().first { it.visibility == View.VISIBLE && it != row.contentView }
        actions.getChildAt(0).performClick()
        val intent = shadowOf(mailbox).nextStartedActivity
        assertEquals(SubscriptionsActivity::class.java.name, intent.component!!.className)
        val subscriptions = Robolectric.buildActivity(SubscriptionsActivity::class.java, intent).setup().get()
        val shown = texts(subscriptions.window.decorView)
        assertTrue(shown, shown.contains("Not subscribed") && shown.contains("ad_free_month") && shown.contains("ad_free_year"))
        assertTrue(await { !texts(mailbox.window.decorView).contains("Coffee sale") })
    }

    @Test
    fun theServersBannersForLettersShowInTheOpenedLetterAndATouchOpensTheirLinks() {
        server.addBanner("MSG_BODY", JsonParser.parseString("""[{"type": "MY_TARGET", "placementId": "201"},
            {"type": "RB_SERVER", "title": "Tea sale", "description": "Green tea for less", "ctaTitle": "Buy", "trackLink": "https://tea.example/sale"}]""").asJsonArray)
        server.addBanner("MESSAGEBELOW", JsonParser.parseString("""[{"type": "RB_SERVER", "title": "Cake sale", "description": "Two for one",
            "ctaTitle": "Order", "trackLink": "https://cake.example/"}]""").asJsonArray)
        val mailbox = mailbox()
        assertTrue(await { bannerRows(mailbox.window.decorView).isNotEmpty() })
        val list = mailbox.findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)
        assertTrue(await { texts(list).contains("Your order") })
        // The row's top shows above the bottom of the screen: the finger touches there.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Your order") }
        touch(mailbox, row, y = IntArray(2).also { row.getLocationInWindow(it) }[1] + 10f)
        val next = shadowOf(mailbox).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val read = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        val shown = { texts(read.window.decorView) }
        assertTrue(shown(), await { shown().contains("Tea sale") && shown().contains("Cake sale") })
        assertTrue(shown().contains("Green tea for less") && shown().contains("Your order"))
        // A touch on each banner's title opens its link; the letter is drawn up with a finger while the title lies below the screen.
        listOf("Tea sale" to "https://tea.example/sale", "Cake sale" to "https://cake.example/").forEach { (title, link) ->
            val view = { views(read.window.decorView).first { it is TextView && it.text.toString() == title && it.isShown } }
            repeat(5) {
                if (IntArray(2).also { view().getLocationInWindow(it) }[1] + view().height > read.window.decorView.height) {
                    touch(read, views(read.window.decorView).first { it.id == com.my.mail.R.id.mailbox_mailmessage_content_view && it.isShown }, up = 200f)
                }
            }
            touch(read, view())
            assertEquals(title, link, shadowOf(read).nextStartedActivity?.dataString)
        }
    }

    /** The screen is tall enough to hold the short letter's header with its banner. */
    @Test
    @Config(qualifiers = "h800dp")
    fun aBannersShowsAndTouchesInTheListAndInALetterCallItsStatisticsLinks() {
        server.addBanner("MSG_BODY", JsonParser.parseString("""[{"type": "RB_SERVER", "title": "Tea sale", "description": "Green tea for less",
            "ctaTitle": "Buy", "trackLink": "https://tea.example/sale"}]""").asJsonArray)
        listOf("FOLDER" to "coffee", "MSG_BODY" to "tea").forEach { (location, name) ->
            listOf("SHOWNONSCROLL" to "shown", "CLICK" to "click", "CLOSEDBYUSER" to "closed").forEach { (action, event) -> server.addAdStatistic(location, action, "$name-$event") }
        }
        val title = { activity: Activity, text: String -> views(activity.window.decorView).first { it is TextView && it.text.toString() == text && it.isShown } }
        val mailbox = mailbox()
        val list = mailbox.findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)
        assertTrue(await { texts(list).contains("Your order") && texts(list).contains("Coffee sale") })
        touch(mailbox, title(mailbox, "Coffee sale"))
        // A touch counts a show and a click (AdsTrackerImpl.open); the list's banner was counted as shown once, however
        // often its row was bound. Each goes out as it is counted, with no letter opened.
        val called = mutableListOf("coffee-shown", "coffee-shown", "coffee-click")
        assertTrue(server.adStatisticCalls().toString(), await { server.adStatisticCalls() == called })
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains("Your order") }
        touch(mailbox, row, y = IntArray(2).also { row.getLocationInWindow(it) }[1] + 10f)
        val next = shadowOf(mailbox).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val read = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup()
        assertTrue(await { texts(read.get().window.decorView).contains("Tea sale") })
        // The letter's banner lies on screen: its show is counted with no touch, once.
        called += "tea-shown"
        assertTrue(server.adStatisticCalls().toString(), await { server.adStatisticCalls() == called })
        touch(read.get(), title(read.get(), "Tea sale"))
        called += listOf("tea-shown", "tea-click")
        assertTrue(await { server.adStatisticCalls().size >= called.size })
        Thread.sleep(500)
        assertEquals(called, server.adStatisticCalls())
    }

    /** In a short window the letter's top banner opens below the screen, and is counted once a finger draws it into view. */
    @Test
    @Config(qualifiers = "h220dp")
    fun aLettersTopBannerBelowTheScreenIsCountedOnceDrawnIntoView() {
        server.addBanner("MSG_BODY", JsonParser.parseString("""[{"type": "RB_SERVER", "title": "Tea sale", "description": "Green tea for less",
            "ctaTitle": "Buy", "trackLink": "https://tea.example/sale"}]""").asJsonArray)
        server.addBanner("MESSAGEBELOW", JsonParser.parseString("""[{"type": "RB_SERVER", "title": "Cake sale", "description": "Two for one",
            "ctaTitle": "Order", "trackLink": "https://cake.example/"}]""").asJsonArray)
        listOf("MSG_BODY" to "tea", "MESSAGEBELOW" to "cake").forEach { (location, name) -> server.addAdStatistic(location, "SHOWNONSCROLL", "$name-shown") }
        val mailbox = mailbox()
        val list = mailbox.findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)
        // A letter with no attachment, then "Your order" with one: either way the top banner ends the letter's header.
        assertTrue(await { bannerRows(list).isNotEmpty() })
        letterFrom(server, "tea@mail.ru", "Tea time", "A new tea came in.")
        pull(mailbox.findViewById(com.my.mail.R.id.swipe))
        listOf("Tea time", "Your order").forEachIndexed { index, subject ->
            // The list's banner fills the short screen: a finger draws the list up until the letter's row shows under the bar.
            val row = { (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { texts(it).contains(subject) && it.top in 56..120 } }
            assertTrue(await { row() != null || false.also { touch(mailbox, list, up = 50f) } })
            touch(mailbox, row()!!, y = IntArray(2).also { row()!!.getLocationInWindow(it) }[1] + 10f)
            val next = shadowOf(mailbox).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val read = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            assertTrue(await { texts(read.window.decorView).let { it.contains("Tea sale") && it.contains("Cake sale") } })
            val letter = views(read.window.decorView).first { it.id == com.my.mail.R.id.mailbox_mailmessage_content_view && it.isShown }
            val banner = views(read.window.decorView).first { it.id == com.my.mail.R.id.read_msg_ad_block && it.isShown }
            val below = { IntArray(2).also { banner.getLocationInWindow(it) }[1] + banner.height - read.window.decorView.height }
            Thread.sleep(500)
            // The top banner opens (nearly) all below the screen: it is not counted until a finger draws it wholly into view.
            assertTrue(below() > banner.height * 0.9 && server.adStatisticCalls().count { it == "tea-shown" } == index)
            repeat(20) { if (below() > 0) touch(read, letter, up = 40f) }
            assertTrue(server.adStatisticCalls().toString(), await { server.adStatisticCalls().count { it == "tea-shown" } > index })
            Thread.sleep(500)
            assertEquals(index + 1, server.adStatisticCalls().count { it == "tea-shown" })
        }
    }

    @Test
    fun theBannerOfFacebookTakesItsRowInTheList() {
        server.stop()
        server = MailApiStubServer().apply {
            setConfig(JsonParser.parseString("""{"config": {"ad": {"enabled": true}}}""").asJsonObject)
            addBanner("FOLDER", JsonParser.parseString("""[{"type": "FACEBOOK", "placementId": "101"}]""").asJsonArray)
            // Facebook gives no ad for this one either: its next network shows instead.
            addBanner("FOLDER", JsonParser.parseString("""[{"type": "FACEBOOK", "placementId": "102"},
                {"type": "RB_SERVER", "title": "Coffee sale", "description": "Two cups for one", "ctaTitle": "Get it"}]""").asJsonArray)
            start(8080)
        }
        val mailbox = mailbox()
        val list = mailbox.findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)
        // The Facebook-only banner's row goes (no empty Facebook row is left); the other shows its next network's ad.
        assertTrue(await { texts(list).let { it.contains("Coffee sale") && it.contains("Your order") } && views(list).none { it.id == com.my.mail.R.id.ad_choices_container } })
        assertEquals(1, bannerRows(list).size)
    }

    @Test
    fun aBannerRowDrawnOffTheScreenAndBackShowsItsBannerAgainWithoutAPull() {
        val mailbox = mailbox()
        val list = mailbox.findViewById<RecyclerView>(com.my.mail.R.id.recycler_view)
        (1..10).forEach { letterFrom(server, "shop$it@mail.ru", "Offer $it", "Sale number $it") }
        pull(mailbox.findViewById(com.my.mail.R.id.swipe))
        assertTrue(await { texts(list).contains("Offer 10") && bannerRows(list).isNotEmpty() })
        // A finger draws the list up until the banner row has left the screen, then down to the top again.
        repeat(6) { if (bannerRows(list).isNotEmpty()) touch(mailbox, list, up = 200f) }
        assertTrue(bannerRows(list).isEmpty())
        repeat(6) { if (list.canScrollVertically(-1)) touch(mailbox, list, up = -200f) }
        assertTrue(texts(list), await { bannerRows(list).size == 1 })
        assertTrue(texts(bannerRows(list).single()).contains("Two cups for one"))
    }
}
