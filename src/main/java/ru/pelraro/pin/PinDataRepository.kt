package ru.pelraro.pin

/**
 * What the PIN screens keep between runs: failed attempts, the overflow lock (its state, the
 * seconds left and when it was saved), the screen orientation and whether fingerprint is on.
 */
interface PinDataRepository {

    /**
     * When the attempts overflowed; zero or less when they did not.
     */
    fun getOverflowTime(): Long

    /**
     * The screen orientation for tablet mode, an ActivityInfo.SCREEN_ORIENTATION_* value.
     */
    fun getOrientation(): Int

    fun getFailedAttempts(): Int

    fun saveFailedAttempts(attempts: Int)

    fun getOverflowState(): Int

    fun saveOverflowState(state: Int)

    /**
     * Seconds left of the overflow lock when it was saved.
     */
    fun getOverflowRemaining(): Long

    fun saveOverflowRemaining(remaining: Long)

    /**
     * SystemClock.elapsedRealtime() when the remaining seconds were saved.
     */
    fun getOverflowTimestamp(): Long

    fun saveOverflowTimestamp(timestamp: Long)

    fun isFingerprintEnabled(): Boolean
}
