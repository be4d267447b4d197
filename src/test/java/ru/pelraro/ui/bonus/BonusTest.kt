/*
 * One Robolectric test walks the bonus screens against a stub server that is started inside the
 * test and stopped in finally. It passes through the welcome screen, the fetched list, a bonus
 * card and its barcode activity, then reopens the screen. Fragments are found through the fragment
 * manager, and their views are reached by child position.
 */
package ru.pelraro.ui.bonus

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.mailapp.R
import ru.pelraro.stubserver.MailApiStubServer
import ru.pelraro.ui.dialogs.await
import ru.pelraro.ui.dialogs.signIn
import ru.pelraro.ui.readmail.texts

@RunWith(RobolectricTestRunner::class)
class BonusTest : MailAppTest() {

    @Test
    fun theWelcomeLeadsToTheFetchedListWhoseBonusCardOpensItsBarcode() {
        val app = RuntimeEnvironment.getApplication()
        val server = MailApiStubServer()
        server.start(8080)
        // finally stops the server even when an assertion fails, so port 8080 is free for later
        // tests.
        try {
            signIn(server)
            server.addBonus("user@mail.ru", "Coffee", "A free cup", "CUP-42")
            server.addBonus("user@mail.ru", "Cinema", "Two tickets for one", "FILM-7")
            // Another account's bonus is not the signed-in account's.
            server.addAccount("anna@mail.ru", "secret")
            server.addBonus("anna@mail.ru", "Books", "A discount", "BOOK-1")

            val bonuses = Robolectric.buildActivity(BonusActivity::class.java, BonusActivity.makeIntent(app, BonusActivity.Source.SIDEBAR)).setup().get()
            val welcome = bonuses.supportFragmentManager.fragments.filterIsInstance<BonusWelcomeFragment>().single()
            ((welcome.requireView() as ViewGroup).getChildAt(1) as Button).performClick()
            ShadowLooper.idleMainLooper()
            val list = bonuses.supportFragmentManager.fragments.filterIsInstance<BonusListFragment>().single()
            val rows = (list.requireView() as ViewGroup).getChildAt(0) as RecyclerView
            // Two rows means only the signed-in account's bonuses were fetched.
            assertTrue(await { rows.adapter?.itemCount == 2 })
            val size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
            // The RecyclerView only creates its row views after measure and layout. A fixed 1000
            // by 1000 exact size makes the rows exist for texts and getChildAt(0).
            rows.measure(size, size); rows.layout(0, 0, 1000, 1000)
            val shown = texts(rows)
            assertTrue(shown, shown.contains("Coffee") && shown.contains("Cinema") && !shown.contains("Books"))

            rows.getChildAt(0).performClick()
            ShadowLooper.idleMainLooper()
            val card = bonuses.supportFragmentManager.findFragmentByTag("BonusScreenFragment") as BonusScreenFragment
            // Tapping the first row opened the card for the first bonus added.
            assertEquals("Coffee", card.bonusInfo.bonus.title)
            // Drawn over the list, the card hides it.
            assertEquals(255, Color.alpha((card.requireView().background as ColorDrawable).color))

            ((card.requireView() as ViewGroup).getChildAt(3) as Button).performClick()
            val barcode = Robolectric.buildActivity(BonusBarcodeActivity::class.java, shadowOf(bonuses).nextStartedActivity).setup().get()
            assertEquals("CUP-42", barcode.findViewById<TextView>(R.id.promo_code).text.toString())
            // A screenBrightness of 1f means full brightness, compared with zero tolerance.
            assertEquals(1f, barcode.window.attributes.screenBrightness, 0f)

            // Kept for the account: the next opening starts on the list.
            val again = Robolectric.buildActivity(BonusActivity::class.java, BonusActivity.makeIntent(app, BonusActivity.Source.SIDEBAR)).setup().get()
            // The second opening starts on the list instead of the welcome screen.
            assertTrue(again.supportFragmentManager.fragments.any { it is BonusListFragment })
        } finally {
            server.stop()
        }
    }
}
