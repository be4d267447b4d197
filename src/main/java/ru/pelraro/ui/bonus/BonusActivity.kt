/*
 * Hosts the bonus screens in one container. On first creation it shows either the bonus list or a
 * welcome screen, depending on BonusManager, and later stacks a bonus card over the list or swaps
 * the welcome screen for the list. Tapping a promo code opens BonusBarcodeActivity. The toolbar is
 * set up in onCreate, and its ToolbarManager is handed to fragments through
 * ToolbarManagerResolver. Analytics record where the screen was opened from and which screen the
 * Up button left.
 */
package ru.pelraro.ui.bonus

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.Fragment

import com.vk.qr.R

import kotlin.jvm.JvmStatic

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.bonus.BonusManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.bonus.model.Bonus
import ru.pelraro.ui.bonus.model.PromoCode
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "BonusActivity")
class BonusActivity : BaseMailActivity(),
    BonusListFragment.BonusClickListener,
    BonusScreenFragment.BarcodeClickListener,
    BonusWelcomeFragment.BonusWelcomeClickListener,
    ToolbarManagerResolver {

    /**
     * Cache for findCachedViewById, keyed by view id; entries are never removed.
     */
    var views: MutableMap<Int, View> = mutableMapOf()

    private lateinit var toolbarManager: ToolbarManager

    override fun disableActivityTransition() {
        // No-op for this screen
    }

    // Looks a view up by id once and keeps it for later calls
    fun findCachedViewById(id: Int): View? {
        // Only found views are cached, so a missing id is searched again on every call.
        var view = views[id]
        if (view == null) {
            view = findViewById(id)
            if (view != null) {
                views[id] = view
            }
        }
        return view
    }

    override fun setupScreen() {
        // No-op for this screen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(com.my.mail.R.layout.bonus_activity)
        setupToolbar()
        configureStatusBar()

        // Skipping the add here keeps a second copy of the restored screen from being stacked in
        // the container.
        if (savedInstanceState != null) {
            // The fragment manager restores the screens that were shown before recreation.
        } else if (BonusManager.from(applicationContext).shouldShowBonusList()) {
            addScreen(BonusListFragment(), TAG_LIST_SCREEN, false)
        } else {
            addScreen(BonusWelcomeFragment(), TAG_WELCOME_SCREEN, false)
        }
        with(MailAppDependencies.analytics(this)) {
            // The extra is the lowercased Source name set by makeIntent, so PROMO_MAIL becomes
            // promo_mail; an intent started without it reports unknown.
            sendBonusActivityOpenedAnalytics(
                intent.getStringExtra(FROM_EXTRA) ?: "unknown"
            )
        }
    }

    override fun openBonusCard(item: Bonus) {
        // The card is added over the list and put on the back stack, so Back pops it and returns
        // to the list.
        addScreen(BonusScreenFragment.fragment(item), TAG_BONUS_SCREEN, true)
    }

    override fun openBarcode(code: PromoCode) {
        startActivity(BonusBarcodeActivity.makeIntent(code, this))
    }

    override fun getToolbarManager(): ToolbarManager {
        return toolbarManager
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // Analytics go first, while the screen being left is still the visible one.
            sendBackAnalytics()
            onBackPressed()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun sendBackAnalytics() {
        // The card is checked first because addScreen keeps the list fragment in the container
        // beneath it.
        val bonusScreen = supportFragmentManager.findFragmentByTag(TAG_BONUS_SCREEN) as BonusScreenFragment?
        if (bonusScreen != null && bonusScreen.isVisible) {
            // The login comes from the current profile, and the !! throws if no profile is set.
            MailAppDependencies.analytics(applicationContext)
                .sendBonusCardBackButtonClickedAnalytic(
                    bonusScreen.bonusInfo.bonus.title,
                    CommonDataManager.from(this).mailboxContext.profile!!.login
                )
        } else if (supportFragmentManager.findFragmentByTag(TAG_LIST_SCREEN)?.isVisible == true) {
            MailAppDependencies.analytics(applicationContext).sendBonusCrossClickedAnalytic("ListWithBonuses")
        } else if (supportFragmentManager.findFragmentByTag(TAG_WELCOME_SCREEN)?.isVisible == true) {
            MailAppDependencies.analytics(applicationContext).sendBonusCrossClickedAnalytic("WelcomeScreen")
        }
    }

    override fun showBonusList() {
        // Replace removes the welcome screen, and with no back-stack entry Back then leaves the
        // activity instead of returning to it.
        replaceScreen(BonusListFragment(), TAG_LIST_SCREEN, false)
    }

    private fun addScreen(screenFragment: Fragment, tag: String, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                com.my.mail.R.anim.fade_in,
                com.my.mail.R.anim.fade_out,
                com.my.mail.R.anim.fade_in,
                com.my.mail.R.anim.fade_out
            )
            .add(R.id.container, screenFragment, tag)

        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }

        // commit only schedules the transaction, so the fragment is attached on a later pass of
        // the main thread.
        transaction.commit()
    }

    private fun replaceScreen(screenFragment: Fragment, tag: String, addToBackStack: Boolean) {
        val transaction = supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                com.my.mail.R.anim.fade_in,
                com.my.mail.R.anim.fade_out,
                com.my.mail.R.anim.fade_in,
                com.my.mail.R.anim.fade_out
            )
            .replace(R.id.container, screenFragment, tag)

        if (addToBackStack) {
            transaction.addToBackStack(tag)
        }

        transaction.commit()
    }

    private fun setupToolbar() {
        (findCachedViewById(ru.pelraro.mailapp.R.id.toolbar) as CustomToolbar).title = getString(com.my.mail.R.string.bonus_offline_toolbar_title)
        // getToolbarManager reads this lateinit field, so it throws if called before onCreate
        // reaches this line.
        toolbarManager = ToolbarConfigurator().configureToolbar(this, findCachedViewById(ru.pelraro.mailapp.R.id.toolbar) as CustomToolbar?)
        setSupportActionBar(findCachedViewById(ru.pelraro.mailapp.R.id.toolbar) as CustomToolbar?)
        supportActionBar?.setHomeAsUpIndicator(toolbarManager.configuration.homeAsUpIndicator)
    }

    private fun configureStatusBar() {
        StatusBarConfigurator.configure(this)
    }

    enum class Source {
        SIDEBAR,
        PROMO_MAIL,
        PROMO_PLATE
    }

    companion object {
        private const val TAG_LIST_SCREEN = "BonusListFragment"
        private const val TAG_WELCOME_SCREEN = "BonusWelcomeFragment"
        private const val TAG_BONUS_SCREEN = "BonusScreenFragment"
        private const val FROM_EXTRA = "from_extra"
        @JvmStatic
        fun makeIntent(context: Context, openedFrom: Source): Intent {
            val intent = Intent(context, BonusActivity::class.java)
            // Only the lowercased enum name is stored, and onCreate reads it back as the analytics
            // source.
            intent.putExtra(FROM_EXTRA, openedFrom.name.lowercase())
            return intent
        }
    }
}
