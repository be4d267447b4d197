/*
 * Activity that either sets or validates a PIN, depending on the intent action, and draws
 * edge-to-edge behind transparent system bars. onCreate builds the layout, applies the injected
 * background and creates the snackbar helper that the SnackbarUpdater overrides forward to. Only
 * on first creation does it add a starting fragment. For validation, a positive overflow time
 * sends an error report and shows an error fragment, and otherwise a factory built from the
 * repository supplies the fragment. Orientation is applied again on every onStart.
 */
package ru.pelraro.pin

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import ru.pelraro.march.pechkin.injectProperty
import ru.pelraro.pin.background.BackgroundSetter
import ru.pelraro.pin.setup.PinComponent
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdaterImpl
import ru.pelraro.ui.utils.StatusBarUtils
import ru.pelraro.uikit.reporter.ErrorReporter
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.utils.NavigationBarUtils

@LogConfig(logLevel = Level.D, logTag = "PinChangeActivity")
class PinChangeActivity : PinBaseActivity() {

    /**
     * This is assigned in onCreate, so a snackbar call made before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var snackbarUpdater: SnackbarUpdaterImpl

    /**
     * This always returns true, whatever the helper does with the params.
     */
    override fun showSnackbar(params: SnackbarParams): Boolean {
        snackbarUpdater.show(params)
        return true
    }

    override fun updateSnackbar(params: SnackbarParams) {
        snackbarUpdater.updateSnackbar(params)
    }

    override fun onSnackbarStateChanged(oldState: SnackbarParams, newState: SnackbarParams) {
        snackbarUpdater.onSnackbarStateChanged(oldState, newState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a)
        // With these flags the content lays out under the system bars, and applyToolbarInsets then
        // moves the toolbar clear of them.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

        setupToolbar()

        application.injectProperty(PinComponent::class, PinComponent::backgroundSetter)
            .applyBackground(this, findViewById(R.id.r))
        StatusBarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        NavigationBarUtils.setNavigationBarColor(this, Color.TRANSPARENT)
        snackbarUpdater = SnackbarUpdaterImpl(
            findViewById<ViewGroup>(R.id.k),
            LayoutInflater.from(this),
            this,
            null
        )
        // After recreation the fragment manager restores the earlier fragment, so adding one here
        // would duplicate it. An action that matches neither constant leaves the container empty.
        if (savedInstanceState == null) {
            when (intent.action) {
                ACTION_SET_PIN -> addFragment(R.id.p, SetPinFragment())
                ACTION_VALIDATE_PIN -> {
                    if (hasStoredPin) {
                        Locator.from(this).locate(ErrorReporter::class.java).report()
                        addFragment(R.id.p, ValidatePinOverflowErrorFragment())
                    } else {
                        val factory = PinValidateFragmentFactory(pinDataRepository)
                        addFragment(R.id.p, factory.create())
                    }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        updateOrientation()
    }

    fun setupToolbar() {
        findViewById<Toolbar>(R.id.z).apply {
            setOnApplyWindowInsetsListener(::applyToolbarInsets)
            // The value -100 marks a missing extra, and in that case the title is set to empty
            // instead of looking up a resource id.
            val titleRes = intent.getIntExtra(EXTRA_TOOLBAR_TITLE_KEY, -100)
            title = if (titleRes != -100) getString(titleRes) else ""
            setBackgroundColor(Color.TRANSPARENT)
            ContextCompat.getColor(this@PinChangeActivity, R.color.a).let {
                setTitleTextColor(it)
                // The tint applies only if the toolbar already has a navigation icon, and a null
                // icon is skipped.
                navigationIcon?.setTint(it)
            }
            setNavigationOnClickListener(::handleNavigationClick)
            setSupportActionBar(this)
        }
    }

    private fun handleNavigationClick(view: View) {
        finish()
    }

    private fun applyToolbarInsets(v: View, insets: WindowInsets): WindowInsets {
        // The values -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height, and fresh params
        // replace the old ones each time insets arrive. For example, insets of left 0, top 63 and
        // right 0 give the margins 0, 63, 0 and 0.
        RelativeLayout.LayoutParams(-1, -2).apply {
            setMargins(
                insets.systemWindowInsetLeft,
                insets.systemWindowInsetTop,
                insets.systemWindowInsetRight,
                0
            )
            v.layoutParams = this
        }
        // The insets are returned unconsumed, so other views still receive them.
        return insets
    }

    companion object {
        const val ACTION_SET_PIN = "action_set_pin"
        const val ACTION_VALIDATE_PIN = "action_validate_pin"
        const val EXTRA_TOOLBAR_TITLE_KEY = "pin_change_extra_key_title"
    }
}
