/*
 * Builds the shared PIN entry screen. It inflates one layout, adds a dot to the four-dot row on
 * each number pad digit click, and clears both pad and dots when reset is clicked. The entered
 * digits survive state saving through PIN_EXTRA. Host callbacks are looked up in onAttach and
 * dropped in onDetach. Analytics and the interactor exist only after onCreateView, so subclasses
 * must not touch them earlier. A progress indicator appears only if work outlasts a short delay.
 */
package ru.pelraro.pin

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.march.pechkin.injectProperty
import ru.pelraro.pin.interactor.PinInteractor
import ru.pelraro.pin.interactor.PinInteractorImpl
import ru.pelraro.pin.setup.PinComponent
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.addInsetsPadding
import ru.pelraro.utils.applyWindowInsets

abstract class PinFragmentBase : Fragment(), NumPad.CompletePinEnteredListener {

    // Shows the progress view with a delay, only while the fragment is still added
    private val showProgressRunnable = Runnable {
        if (isAdded) {
            progressView?.visibility = View.VISIBLE
        }
    }
    /**
     * The main looper makes the delayed runnable change the view on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    private fun cancelShowProgress() {
        handler.removeCallbacks(showProgressRunnable)
    }

    private fun scheduleShowProgress() {
        // Example: showProgress(true) followed by showProgress(false) within 300 ms removes the
        // pending runnable, so a fast check never flashes the indicator.
        handler.postDelayed(showProgressRunnable, 300)
    }

    private var numPad: NumPad? = null
    private var pinDots: PinDots? = null
    private var titleText: TextView? = null
    private var errorText: TextView? = null
    private var messageText: TextView? = null
    private var fragmentListener: SetFragmentInterface? = null
    /**
     * Readable by subclasses but set only here. It is null before onAttach and after onDetach,
     * which is why every use goes through a safe call.
     */
    var activityInterface: PinActivityInterface? = null
        private set
    private var progressView: View? = null
    /**
     * Both lateinit fields are assigned in onCreateView; reading them before that throws.
     */
    protected lateinit var pinAnalytics: PinAnalytics
    protected lateinit var pinInteractor: PinInteractor
    abstract val fragmentTag: String

    /**
     * The error replaces the title instead of appearing next to it; showTitle makes the title
     * visible again but does not hide the error.
     */
    protected fun showErrorText() {
        titleText?.visibility = View.GONE
        errorText?.visibility = View.VISIBLE
    }

    protected open fun saveEnteredPin(outState: Bundle) {
        // Open so subclasses can change what is saved. The value may be null when no view was
        // created; restore ignores null and empty values.
        outState.putString(PIN_EXTRA, numPad?.string)
    }

    protected fun notifyFragmentChanged(fragment: PinFragmentBase?) {
        // A null fragment, or a host without SetFragmentInterface, makes this a no-op.
        fragment?.let { fragmentListener?.replaceFragment(it) }
    }

    protected fun setMessageVisibility(visibility: Int) {
        messageText?.visibility = visibility
    }

    protected fun showTitle(title: Int) {
        titleText?.visibility = View.VISIBLE
        titleText?.setText(title)
    }

    protected fun showErrorMessage(msg: Int) {
        showErrorText()
        errorText?.setText(msg)
    }

    protected fun showMessage(msg: Int) {
        messageText?.visibility = View.VISIBLE
        messageText?.setText(msg)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both lookups are kept nullable and used only through safe calls.
        fragmentListener = CastUtils.castOrNull(context, SetFragmentInterface::class.java)
        activityInterface = CastUtils.castOrNull(context, PinActivityInterface::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.pin_fragment, container, false)
        // The dot row is fixed at four views, which sets how many dots can be shown.
        pinDots = PinDots(
            view, intArrayOf(R.id.pin_dot_1, R.id.pin_dot_2, R.id.pin_dot_3, R.id.pin_dot_4)
        )
        numPad = NumPad(
            view, intArrayOf(
                R.id.num_pad_0, R.id.num_pad_1, R.id.num_pad_2, R.id.num_pad_3, R.id.num_pad_4,
                R.id.num_pad_5, R.id.num_pad_6, R.id.num_pad_7, R.id.num_pad_8, R.id.num_pad_9
            )
        )
        // The non-null assertion holds because numPad was assigned on the line above.
        numPad!!.setOnDigitClickListener { pinDots?.addDot() }
        view.findViewById<View>(R.id.pin_reset).setOnClickListener {
            numPad?.clear()
            pinDots?.clear()
        }
        numPad?.setCompletePinEnteredListener(this)
        titleText = view.findViewById(R.id.pin_title)
        messageText = view.findViewById(R.id.pin_message)
        errorText = view.findViewById(R.id.pin_error)
        progressView = view.findViewById(R.id.pin_progress)
        // After recreation the saved digits go back into the pad and the matching number of dots
        // is filled, e.g. "123" fills three dots.
        savedInstanceState?.let {
            val enteredPin = it.getString(PIN_EXTRA)
            if (enteredPin != null && !enteredPin.isEmpty()) {
                numPad?.restorePin(enteredPin)
                pinDots?.fillDots(enteredPin.length)
            }
        }
        applyWindowInsets(view)
        addInsetsPadding(view, top = true, bottom = true)
        // Both are fetched from the application's PinComponent here, after the activity is
        // available, rather than in onAttach.
        pinAnalytics =
            this.requireActivity().application.injectProperty(PinComponent::class, PinComponent::analytics)
        // The lambda supplies the PinInteractorImpl and looks up the pin resolver only when it
        // runs.
        pinInteractor = InteractorObtainers.from(this)
            .obtain(PinInteractorImpl::class.java) {
                val pinResolver =
                    this.requireActivity().application.injectProperty(PinComponent::class, PinComponent::pinResolver)
                PinInteractorImpl(pinResolver)
            }
        return view
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing both keeps no reference to the old host once the fragment is detached.
        fragmentListener = null
        activityInterface = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Runs after super, so subclass overrides of saveEnteredPin add to the framework's saved
        // state.
        saveEnteredPin(outState)
    }

    protected fun showProgress(show: Boolean) {
        if (show) {
            scheduleShowProgress()
        } else {
            cancelShowProgress()
            // INVISIBLE instead of GONE keeps the indicator's layout space, so the layout does not
            // shift.
            progressView?.visibility = View.INVISIBLE
        }
    }

    override fun onStop() {
        // Cancels only a pending show; an indicator already visible keeps its state.
        cancelShowProgress()
        super.onStop()
    }

    companion object {
        private const val PIN_EXTRA = "extra_entered_pin_code"
    }
}
