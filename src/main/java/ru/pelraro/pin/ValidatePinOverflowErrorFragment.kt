/*
 * Lockout screen shown after too many wrong PINs: it counts down seconds on the main thread and
 * then swaps back to PIN entry. Progress survives leaving the screen because onPause stores the
 * remaining seconds, an elapsedRealtime timestamp and a state (idle, counting down or finished) in
 * the PinDataRepository, and onResume restores from them. PIN input and saved-PIN state are
 * ignored on this screen.
 */
package ru.pelraro.pin

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@LogConfig(logLevel = Level.D, logTag = "ValidatePinOverflowErrorFragment")
class ValidatePinOverflowErrorFragment: ValidatePinFragmentBase() {

    var overflowViews: MutableMap<Int, View> = mutableMapOf()

    private val overflowState
        get() = getOverflowState()

    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single runnable instance is reused, so removeCallbacks in cancelCountDown can drop the
     * pending tick.
     */
    private val countDownRunnable = CountDownRunnable()

    private var remainingSeconds = 0.toLong()
        set(value) {
            field = value
        }

    private inner class CountDownRunnable : Runnable {
        override fun run() {
            tick()
        }
    }

    override fun onPinEntered(pin: PinCode) {
        // pin input is ignored on this screen
    }

    private fun onErrorLinkClick(v: View) {
        activityInterface?.showConfirmDialog()
    }

    override val fragmentTag: String get() {
        return SCREEN_NAME
    }

    override fun clearViews() {
        overflowViews.clear()
    }

    override fun saveEnteredPin(outState: Bundle) {
        // do nothing here
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A stored remaining of 0 means no countdown is in progress, for example after a finished
        // lockout saved 0 on pause, so the next lockout starts from idle with the full 30 seconds.
        if (getStoredRemaining() == 0L) {
            setOverflowState(STATE_IDLE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_validate_pin_overflow_error, container, false).also { view ->
            errorMessage = view.findViewById(R.id.error)
            setupErrorLink(view)
            activityInterface?.onFlagChanged(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onResume() {
        super.onResume()
        // FINISHED matches no branch, so remainingSeconds keeps its current value, which is 0 on a
        // fresh instance, and tick opens PIN entry right away.
        when(overflowState) {
            STATE_IDLE -> {
                remainingSeconds = INITIAL_COUNTDOWN.toLong()
            }
            STATE_COUNTING_DOWN -> {
                remainingSeconds = getRemainingTime()
            }
        }
        tick()
    }

    override fun onPause() {
        super.onPause()
        cancelCountDown()
        // Leaving mid-countdown marks the state COUNTING_DOWN so onResume recomputes the time from
        // the stored values instead of restarting at 30; a finished state is kept.
        if (overflowState != STATE_FINISHED) {
            setOverflowState(STATE_COUNTING_DOWN)
        }
        saveOverflowProgress()
    }

    private fun saveOverflowProgress() {
        // tick has already decremented, so the stored value is one below the number last shown.
        saveRemaining(remainingSeconds)
        saveTimestamp(getCurrentSystemClock())
    }

    private val failedPinRepository get() = getPinRepository()
    @JvmName("readOverflowState") private fun getOverflowState() = failedPinRepository.getOverflowState()
    private fun getStoredRemaining() = failedPinRepository.getOverflowRemaining()

    private fun setupErrorLink(view: View) {
        val link = view.findViewById<TextView>(R.id.error_link)
        val linkText = getString(R.string.error_pin_enter_overflow_link)
        val spannableString = SpannableString(linkText)
        val underlineSpan = UnderlineSpan()
        spannableString.setSpan(underlineSpan, 0, linkText.length, 0)
        link.text = spannableString
        link.setOnClickListener { v -> onErrorLinkClick(v) }
    }

    private fun saveRemaining(remaining: Long) = failedPinRepository.saveOverflowRemaining(remaining)
    private fun setOverflowState(overflowState: Int) = failedPinRepository.saveOverflowState(overflowState)
    private fun saveTimestamp(timestamp: Long) = failedPinRepository.saveOverflowTimestamp(timestamp)

    private fun scheduleCountDown() {
        handler.postDelayed(countDownRunnable, 1000)
    }

    private fun cancelCountDown() {
        handler.removeCallbacks(countDownRunnable)
    }

    private fun tick() {
        // Shows the value, schedules the next tick in 1000 ms, then decrements: starting from 30
        // the screen shows 30 down to 1, and the tick after showing 1 finds 0 and opens entry
        // about 30 seconds after the start.
        if (remainingSeconds > 0) {
            showRemaining(remainingSeconds)
            scheduleCountDown()
            remainingSeconds--
        } else {
            openPinEntry()
        }
    }

    private fun openPinEntry() {
        // Marking FINISHED before the swap means a later onPause of this fragment keeps that state
        // rather than setting COUNTING_DOWN.
        setOverflowState(STATE_FINISHED)
        val pinFragment = PinValidateFragmentFactory(getPinRepository()).createEntryFragment()
        showFragment(pinFragment)
    }

    private lateinit var errorMessage: TextView

    private fun showRemaining(remaining: Long) {
        val message = getString(R.string.error_pin_enter_overflow, remaining.toString())
        errorMessage.text = message
    }

    private val overflowStartTime
        get() = failedPinRepository.getOverflowTimestamp()

    private fun getRemainingTime(): Long {
        return TimeUtils.calculateRemaining(getStoredRemaining(), overflowStartTime, getCurrentSystemClock())
    }

    /**
     * elapsedRealtime keeps counting while the device sleeps and is unaffected by wall-clock
     * changes.
     */
    private fun getCurrentSystemClock(): Long = SystemClock.elapsedRealtime()

    companion object {
        private const val INITIAL_COUNTDOWN = 30
        private const val STATE_IDLE = 0
        private const val STATE_COUNTING_DOWN = 1
        private const val STATE_FINISHED = 2
        private const val SCREEN_NAME = "VALIDATE_PIN_ERROR_OVERFLOW_FRAGMENT"
    }

}
