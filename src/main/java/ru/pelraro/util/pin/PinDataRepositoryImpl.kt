/*
 * Each getter reads one key with a fixed default: 0, false, or an unspecified orientation. Each
 * saver writes one key with apply, which updates the in-memory values at once and writes to disk
 * later. getOverflowTime joins the stored remaining time and timestamp with the boot-relative
 * clock to decide whether the lock still holds.
 */
package ru.pelraro.util.pin

import android.content.Context
import android.content.pm.ActivityInfo
import android.os.SystemClock
import ru.pelraro.pin.PinDataRepository
import ru.pelraro.pin.TimeUtils

/**
 * Keeps the PIN screens' data in the app's private preferences "pin_data". The overflow lock
 * counts as on while seconds of it are left.
 */
class PinDataRepositoryImpl(context: Context) : PinDataRepository {

    /**
     * The application context is used, so the repository holds no Activity.
     */
    private val preferences = context.applicationContext.getSharedPreferences("pin_data", Context.MODE_PRIVATE)

    override fun getOverflowTime(): Long {
        // The current time comes from elapsedRealtime, which counts milliseconds since boot
        // including deep sleep. It is not wall-clock time, so the stored timestamp is compared
        // against the same kind of clock.
        val remaining = TimeUtils.calculateRemaining(getOverflowRemaining(), getOverflowTimestamp(), SystemClock.elapsedRealtime())
        // While time remains, this returns the stored start timestamp, not the remaining time.
        // Once the lock has run out it returns 0.
        return if (remaining > 0L) getOverflowTimestamp() else 0L
    }

    /**
     * With nothing saved, this is SCREEN_ORIENTATION_UNSPECIFIED, which lets the system choose.
     */
    override fun getOrientation(): Int =
        preferences.getInt(KEY_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)

    override fun getFailedAttempts(): Int = preferences.getInt(KEY_FAILED_ATTEMPTS, 0)

    override fun saveFailedAttempts(attempts: Int) {
        preferences.edit().putInt(KEY_FAILED_ATTEMPTS, attempts).apply()
    }

    override fun getOverflowState(): Int = preferences.getInt(KEY_OVERFLOW_STATE, 0)

    override fun saveOverflowState(state: Int) {
        preferences.edit().putInt(KEY_OVERFLOW_STATE, state).apply()
    }

    override fun getOverflowRemaining(): Long = preferences.getLong(KEY_OVERFLOW_REMAINING, 0L)

    override fun saveOverflowRemaining(remaining: Long) {
        preferences.edit().putLong(KEY_OVERFLOW_REMAINING, remaining).apply()
    }

    override fun getOverflowTimestamp(): Long = preferences.getLong(KEY_OVERFLOW_TIMESTAMP, 0L)

    override fun saveOverflowTimestamp(timestamp: Long) {
        preferences.edit().putLong(KEY_OVERFLOW_TIMESTAMP, timestamp).apply()
    }

    /**
     * This class only reads this flag and has no saver for it; when nothing is stored it is false.
     */
    override fun isFingerprintEnabled(): Boolean = preferences.getBoolean(KEY_FINGERPRINT_ENABLED, false)

    companion object {
        // These strings are the stored key names. Renaming one makes values already saved under
        // the old name unreadable.
        private const val KEY_ORIENTATION = "orientation"
        private const val KEY_FAILED_ATTEMPTS = "failed_attempts"
        private const val KEY_OVERFLOW_STATE = "overflow_state"
        private const val KEY_OVERFLOW_REMAINING = "overflow_remaining"
        private const val KEY_OVERFLOW_TIMESTAMP = "overflow_timestamp"
        private const val KEY_FINGERPRINT_ENABLED = "fingerprint_enabled"
    }
}
