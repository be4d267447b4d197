/*
 * Base activity for the PIN screens that hosts fragments in a container, locks the screen
 * orientation and asks for confirmation before closing. Subclasses add their first fragment with
 * addFragment, swap it later with replaceFragment and call updateOrientation. The PIN repository
 * is not cached: every read fetches it again from the application's injected component. If the
 * user confirms the exit dialog, the activity sets a result code and finishes.
 */
package ru.pelraro.pin

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentTransaction
import ru.pelraro.march.pechkin.injectProperty
import ru.pelraro.pin.setup.PinComponent
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "PinBaseActivity")
abstract class PinBaseActivity : AppCompatActivity(), SetFragmentInterface, PinActivityInterface, SnackbarUpdater {

    /**
     * This is read from resources on each access, so it follows the current configuration.
     */
    private val isTabletMode: Boolean
        get() = resources.getBoolean(R.bool.a)

    protected fun addFragment(@IdRes resId: Int, fragment: PinFragmentBase) {
        with(supportFragmentManager.beginTransaction()) {
            add(resId, fragment, fragment.fragmentTag)
            commit()
        }
    }

    protected val pinDataRepository: PinDataRepository
        get() = application.injectProperty(PinComponent::class, PinComponent::dataRepository)

    /**
     * This is true only when the overflow time is strictly positive, so zero or a negative value
     * counts as false.
     */
    protected val hasStoredPin: Boolean
        get() = pinDataRepository.getOverflowTime() > 0L

    override fun onFlagChanged(flag: Boolean) {}

    protected fun updateOrientation() {
        // Without tablet mode the screen is always portrait, and only in tablet mode is the
        // orientation saved in the repository applied.
        requestedOrientation = if (isTabletMode) {
            pinDataRepository.getOrientation()
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * The container is always R.id.p and the swap uses a fade, while addFragment takes its
     * container as a parameter.
     */
    override fun replaceFragment(fragment: PinFragmentBase) {
        with(supportFragmentManager.beginTransaction()) {
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            replace(R.id.p, fragment, fragment.fragmentTag)
            commit()
        }
    }

    private fun setResultAndFinish() {
        // The result is set before finish so that the caller receives it.
        setResult(7629)
        finish()
    }

    override fun showConfirmDialog() {
        AlertDialog.Builder(this).create().apply {
            setTitle(R.string.j)
            setMessage(resources.getString(R.string.i))
            // The positive button finishes with the result, while the negative one only cancels
            // the dialog and leaves the activity open.
            setButton(DialogInterface.BUTTON_POSITIVE, resources.getString(R.string.k), ::onExitConfirmed)
            setButton(DialogInterface.BUTTON_NEGATIVE, resources.getString(R.string.a), ::dismissDialog)
            show()
        }
    }

    private fun onExitConfirmed(dialog: DialogInterface, which: Int) {
        setResultAndFinish()
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.cancel()
    }
}
