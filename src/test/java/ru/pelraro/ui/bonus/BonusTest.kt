package ru.pelraro.ui.bonus

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.pelraro.MailAppTest
import ru.pelraro.ui.fragments.settings.signedIn
import ru.pelraro.logic.bonus.BonusManager
import ru.pelraro.mailapp.R
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.ui.bonus.model.PromoCode

@RunWith(RobolectricTestRunner::class)
class BonusTest : MailAppTest() {

    @Test
    fun theWelcomeLeadsToTheListWhoseBonusCardOpensItsBarcode() {
        val app = RuntimeEnvironment.getApplication()
        signedIn {
            val bonuses = Robolectric.buildActivity(BonusActivity::class.java, BonusActivity.makeIntent(app, BonusActivity.Source.SIDEBAR)).setup().get()
            val welcome = bonuses.supportFragmentManager.fragments.filterIsInstance<BonusWelcomeFragment>().single()
            ((welcome.requireView() as ViewGroup).getChildAt(1) as Button).performClick()
            ShadowLooper.idleMainLooper()
            val list = bonuses.supportFragmentManager.fragments.filterIsInstance<BonusListFragment>().single()

            // The bonuses of the account as the fetch leaves them; a tap on the empty list reads them again.
            BonusManager.from(app).saveBonuses("user@mail.ru", listOf(Bonus("1", "Coffee", "A free cup", null, PromoCode("p1", "CUP-42", null))))
            (list.requireView() as ViewGroup).getChildAt(1).performClick()
            val rows = (list.requireView() as ViewGroup).getChildAt(0) as RecyclerView
            val size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY)
            rows.measure(size, size); rows.layout(0, 0, 1000, 1000)
            rows.getChildAt(0).performClick()
            ShadowLooper.idleMainLooper()
            val card = bonuses.supportFragmentManager.findFragmentByTag("BonusScreenFragment") as BonusScreenFragment
            assertEquals("Coffee", card.bonusInfo.bonus.title)

            ((card.requireView() as ViewGroup).getChildAt(3) as Button).performClick()
            val barcode = Robolectric.buildActivity(BonusBarcodeActivity::class.java, shadowOf(bonuses).nextStartedActivity).setup().get()
            assertEquals("CUP-42", barcode.findViewById<TextView>(R.id.promo_code).text.toString())
            assertEquals(1f, barcode.window.attributes.screenBrightness, 0f)
        }
    }
}
