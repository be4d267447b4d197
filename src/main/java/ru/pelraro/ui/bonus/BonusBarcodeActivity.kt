/*
 * Shows a promo code full screen: the code text from the PromoCode passed in the intent and a
 * barcode image loaded by Glide from its URL. onCreate sets the layout, toolbar and status bar and
 * raises the window to full brightness. It then fills the views and reports the opening to
 * analytics. The activity must be started with the intent from makeIntent, because it fails at
 * creation without the PromoCode extra.
 */
package ru.pelraro.ui.bonus

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailapp.R
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.CustomToolbar
import ru.pelraro.ui.bonus.model.PromoCode
import ru.pelraro.ui.fragments.view.statusbar.StatusBarConfigurator
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfigurator
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "BonusBarcodeActivity")
class BonusBarcodeActivity : BaseMailActivity() {

    /**
     * View cache for findCachedViewById; only views that were found are stored.
     */
    var views: MutableMap<Int, View> = mutableMapOf()

    override fun disableActivityTransition() {
        // No-op for this screen
    }

    // Looks a view up by id once and keeps it for later calls
    fun findCachedViewById(id: Int): View? {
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
        setContentView(com.my.mail.R.layout.bonus_barcode_activity)
        setupToolbar()
        configureStatusBar()
        setMaxBrightness()
        val promoCode = getPromoCode()
        (findCachedViewById(R.id.promo_code) as TextView).text = promoCode.code
        // Analytics get the promo code id, the login of the current profile (the !! throws without
        // one) and the current time in milliseconds.
        with(MailAppDependencies.analytics(applicationContext)) {
            bonusOfflineFullscreenBarcode(
                promoCode.id,
                CommonDataManager.from(this@BonusBarcodeActivity).mailboxContext.profile!!.login,
                System.currentTimeMillis()
            )
        }
        loadBarcode(promoCode.barcodeUrl)
    }

    private fun getPromoCode(): PromoCode {
        // The extra under this key holds the whole PromoCode parcelable, not a URL string; a
        // missing extra ends in IllegalStateException.
        return intent.getParcelableExtra(BARCODE_URL_EXTRA) ?: throw IllegalStateException(
            "Promocode must have been provided, use BonusBarcodeActivity.makeIntent() to launch the activity"
        )
    }

    private fun setMaxBrightness() {
        log.d("Setting max brightness...")
        val window = this@BonusBarcodeActivity.window
        val layoutParams = window.attributes
        // Brightness runs from 0 to 1, so 1f is the maximum, and it applies to this window only
        // while it is shown.
        layoutParams.screenBrightness = 1f
        // The attributes are assigned back because the window applies changes to its layout params
        // only when they are set.
        window.attributes = layoutParams
    }

    private fun loadBarcode(url: String?) {
        log.d("Loading barcode, url = $url")
        Glide.with(this@BonusBarcodeActivity)
            .load(url)
            .listener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    log.d("Barcode loading failed: $e")
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    log.d("Barcode loaded")
                    return false
                }
            })
            .into(findCachedViewById(R.id.barcode) as ImageView)


    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            // The cross-click event is sent with the fixed name BarcodeScreen after leaving the
            // screen.
            onBackPressed()
            MailAppDependencies.analytics(applicationContext).sendBonusCrossClickedAnalytic("BarcodeScreen")
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    private fun setupToolbar() {
        // The manager here is used only for its Up indicator and is not kept.
        val manager = ToolbarConfigurator()
            .configureToolbar(this, findCachedViewById(R.id.toolbar) as CustomToolbar?)
        setSupportActionBar(findCachedViewById(R.id.toolbar) as CustomToolbar?)
        supportActionBar?.setHomeAsUpIndicator(manager.configuration.homeAsUpIndicator)
    }

    private fun configureStatusBar() {
        StatusBarConfigurator.configure(this)
    }

    companion object {
        private const val BARCODE_URL_EXTRA = "barcode_url_extra"
        private val log: Log = Log.getLog(BonusBarcodeActivity::class.java)
        /**
         * Puts the PromoCode itself into the intent under the key getPromoCode reads.
         */
        fun makeIntent(promoCode: PromoCode, context: Context): Intent {
            val intent = Intent(context, BonusBarcodeActivity::class.java)
            intent.putExtra(BARCODE_URL_EXTRA, promoCode)
            return intent
        }
    }
}
