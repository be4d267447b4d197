/*
 * Drives the buttons and wait text below a code-entry field from one immutable
 * ButtonContainerState. Each public call copies the current state with one or two fields changed
 * and hands it to applyState. applyState pushes every field onto the views and then stores the
 * state as current. The code state picks the retry button's label and listener and, for timed
 * states, a countdown line in the info text. The retry button and the info text are never visible
 * together, and the constraints are rebuilt only when the login-by-password visibility flips.
 */
package com.vk.auth.verification.base.controllers

import android.content.res.Resources
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.vk.auth.common.R
import com.vk.auth.ui.VkLoadingButton
import com.vk.auth.verification.base.CodeState
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.core.extensions.setVisibleOrGone
import com.vk.core.util.Screen
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * The login is only tested for emptiness, to choose the retry listener in the app-wait state.
 */
class ButtonsController(
    private val container: ConstraintLayout,
    private val restoreClickListener: View.OnClickListener,
    private val resendClickListener: View.OnClickListener,
    loginByPasswordClickListener: View.OnClickListener,
    private val login: String?
) {
    private val retryButton: TextView = container.findViewById(R.id.retry_button)
    private val infoText: TextView = container.findViewById(R.id.info_text)
    private val continueButton: VkLoadingButton = container.findViewById(R.id.continue_btn)
    private val loginByPasswordButton: View = container.findViewById(R.id.login_by_password)
    private val resources: Resources = container.resources
    /**
     * Last state pushed to the views; applyState reads it to detect a visibility change and
     * replaces it at the end.
     */
    private var state = ButtonContainerState()

    init {
        // Applying the all-defaults state at construction disables continue, hides retry and
        // login-by-password, and shows the info text. Because state already equals the defaults,
        // no relayout happens here.
        applyState(ButtonContainerState())
        loginByPasswordButton.setOnClickListener(loginByPasswordClickListener)
    }

    private fun applyState(newState: ButtonContainerState) = with(newState) {
        continueButton.isEnabled = isContinueEnable
        val codeState = codeState
        if (codeState != null) {
            when (codeState) {
                is CodeState.AppWait -> {
                    retryButton.setText(R.string.vk_auth_confirm_another_way)
                    // TextUtils.isEmpty treats null as empty, so a null login also gets the resend
                    // listener.
                    if (!TextUtils.isEmpty(login)) {
                        retryButton.setOnClickListener(restoreClickListener)
                    } else {
                        retryButton.setOnClickListener(resendClickListener)
                    }
                }
                is CodeState.SmsWait,
                is CodeState.VoiceCallWait,
                is CodeState.CheckAccess,
                is CodeState.EmailWait -> {
                    retryButton.setText(R.string.vk_auth_not_receive_code)
                    retryButton.setOnClickListener(resendClickListener)
                }
                is CodeState.CallResetWait -> {
                    retryButton.setText(R.string.vk_auth_confirm_via_sms)
                    retryButton.setOnClickListener(resendClickListener)
                }
            }
            if (codeState is CodeState.WithTime) {
                // Remaining wait in milliseconds, clamped at zero once initTime plus delay has
                // passed; e.g. initTime 1000, delay 60000, now 16000 gives 45000.
                val diff = maxOf(0L, codeState.initTime + codeState.delay - System.currentTimeMillis())
                // The UTC zone makes Date(diff) format as a plain duration, not a local clock
                // time, so 45000 ms prints as 0:45. Because m is minute-of-hour, the text wraps
                // after 59:59.
                val timeString = SimpleDateFormat("m:ss", Locale.getDefault())
                    .apply { timeZone = TimeZone.getTimeZone("UTC") }
                    .format(Date(diff))

                val waitInfo: String = if (codeState is CodeState.SmsWait) {
                    resources.getString(R.string.vk_auth_sms_will_be_received_during, timeString)
                } else {
                    val smsText = resources.getString(R.string.vk_auth_confirm_via_sms)
                    resources.getString(R.string.vk_auth_confirm_in, smsText, timeString)
                }

                // Only timed states rewrite the info text; other states leave the last text in
                // place.
                infoText.text = waitInfo
            }
        }
        loginByPasswordButton.setVisibleOrGone(isLoginByPasswordVisible)

        if (isRetryVisible) {
            retryButton.setVisible()
            infoText.setGone()
        } else {
            retryButton.setGone()
            infoText.setVisible()
        }

        // state still holds the previous values here, because it is replaced only on the last
        // line.
        if (state.isLoginByPasswordVisible != isLoginByPasswordVisible) {
            val constraint = ConstraintSet()
            constraint.clone(container)
            // Old top and bottom links of the three views are dropped, so the links below replace
            // them rather than add to them.
            listOf(R.id.continue_btn, R.id.info_text, R.id.retry_button).forEach { view ->
                constraint.clear(view, ConstraintSet.TOP)
                constraint.clear(view, ConstraintSet.BOTTOM)
            }
            val offset = Screen.dp(12)
            if (isLoginByPasswordVisible) {
                constraint.connect(R.id.continue_btn, ConstraintSet.TOP, R.id.info_buttons_bottom_barrier, ConstraintSet.BOTTOM, offset)
                constraint.connect(R.id.continue_btn, ConstraintSet.BOTTOM, R.id.login_by_password, ConstraintSet.TOP, offset)
                constraint.connect(R.id.info_text, ConstraintSet.TOP, R.id.code_container, ConstraintSet.BOTTOM, offset)
                constraint.connect(R.id.retry_button, ConstraintSet.TOP, R.id.code_container, ConstraintSet.BOTTOM, offset)
            } else {
                constraint.connect(R.id.continue_btn, ConstraintSet.TOP, R.id.code_container, ConstraintSet.BOTTOM, offset)
                constraint.connect(R.id.continue_btn, ConstraintSet.BOTTOM, R.id.info_buttons_top_barrier, ConstraintSet.TOP, offset)
                constraint.connect(R.id.info_text, ConstraintSet.BOTTOM, R.id.login_by_password, ConstraintSet.TOP, offset)
                constraint.connect(R.id.retry_button, ConstraintSet.BOTTOM, R.id.login_by_password, ConstraintSet.TOP, offset)
            }
            constraint.applyTo(container)
        }
        state = this
    }

    fun lockContinueButton() {
        applyState(state.copy(isContinueEnable = false))
    }

    fun setLoginByPasswordVisible() {
        applyState(state.copy(isLoginByPasswordVisible = true))
    }

    fun unlockContinueButton() {
        applyState(state.copy(isContinueEnable = true))
    }

    /**
     * The retry button is shown only for NotReceive; every other code state hides it and shows the
     * info text instead.
     */
    fun updateButtonsByState(codeState: CodeState) {
        applyState(
            state.copy(
                codeState = codeState,
                isRetryVisible = codeState is CodeState.NotReceive
            )
        )
    }

    private data class ButtonContainerState(
        val codeState: CodeState? = null,
        val isRetryVisible: Boolean = false,
        val isContinueEnable: Boolean = false,
        val isLoginByPasswordVisible: Boolean = false
    )
}
