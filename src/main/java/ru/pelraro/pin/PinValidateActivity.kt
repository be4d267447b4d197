/*
 * Hosts PIN validation in a full-screen window with an injected background and a "forgot PIN" link
 * that opens a confirmation dialog. On first creation it adds an overflow error fragment when a
 * PIN is stored, otherwise the fragment built by PinValidateFragmentFactory. Fragments toggle the
 * link through onFlagChanged. Snackbar requests are forwarded to a SnackbarUpdaterImpl bound to
 * the coordinator layout.
 */
package ru.pelraro.pin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import ru.pelraro.march.pechkin.injectProperty
import ru.pelraro.pin.setup.PinComponent
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdaterImpl
import ru.pelraro.ui.utils.StatusBarUtils
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.NavigationBarUtils
import ru.pelraro.utils.addInsetsPadding

@LogConfig(logTag = "PinValidateActivity", logLevel = Level.D)
class PinValidateActivity : PinBaseActivity() {
    /**
     * Kept so onFlagChanged can hide or show the link later.
     */
    private var forgotView: View? = null
    private var snackbarUpdater: SnackbarUpdaterImpl? = null

    private fun setForgotClickListener() {
        findViewById<View>(R.id.forgot_pin).setOnClickListener(ForgotClickListener())
    }

    /**
     * Reports true even when no updater has been created yet.
     */
    override fun showSnackbar(params: SnackbarParams): Boolean {
        snackbarUpdater?.showSnackbar(params)
        return true
    }

    override fun updateSnackbar(params: SnackbarParams) {
        snackbarUpdater?.updateSnackbar(params)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pin_validate)
        // These flags let content extend under the navigation bar; the bottom insets padding added
        // to the link and the coordinator layout keeps them clear of it.
        window.decorView.systemUiVisibility =
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
        forgotView = findViewById(R.id.forgot_pin)
        forgotView?.let { addInsetsPadding(it, bottom = true) }
        val backgroundSetter = application.injectProperty(PinComponent::class, PinComponent::backgroundSetter)
        val background = findViewById<ImageView>(R.id.picture_background)
        backgroundSetter.applyBackground(this, background)
        StatusBarUtils.setStatusBarColor(this, 0)
        NavigationBarUtils.setNavigationBarColor(this, 0)
        setForgotClickListener()
        val coordinatorLayout = findViewById<CoordinatorLayout>(R.id.coordinator_layout)
        coordinatorLayout?.let {
            addInsetsPadding(it, bottom = true)
        }
        snackbarUpdater = SnackbarUpdaterImpl(coordinatorLayout, LayoutInflater.from(this), this, null)
        // Fragments are added only on first creation; after recreation the restored fragment stays
        // and is not added twice.
        if (savedInstanceState == null) {
            if (hasStoredPin) {
                addFragment(R.id.fragment_container, ValidatePinOverflowErrorFragment())
            } else {
                val validateFragment = PinValidateFragmentFactory(pinDataRepository).create()
                addFragment(R.id.fragment_container, validateFragment)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, not just on creation.
        updateOrientation()
    }

    override  fun onFlagChanged(visible: Boolean) {
        // INVISIBLE keeps the link's space, so toggling it does not move the rest of the layout.
        forgotView?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun onSnackbarStateChanged(oldState: SnackbarParams, newState: SnackbarParams) {
        snackbarUpdater?.onSnackbarStateChanged(oldState, newState)
    }

    private inner class ForgotClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            showConfirmDialog()
        }
    }
}
