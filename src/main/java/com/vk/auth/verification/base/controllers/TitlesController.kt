/*
 * Sets the title and two subtitle lines of the code screen from the current code state. Each
 * branch sets only some of the three views, so any text or visibility a branch leaves alone stays
 * as the previous state left it. For the call-reset state, the digit-count phrase inside the
 * subtitle is colored with the theme's primary text color.
 */
package com.vk.auth.verification.base.controllers

import android.content.res.Resources
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.vk.auth.common.R
import com.vk.auth.utils.VkPhoneFormatUtils
import com.vk.auth.verification.base.CodeState
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisible
import com.vk.palette.VkThemeHelperBase

class TitlesController(
    view: View,
    private val phoneMask: String
) {
    private val titleView: TextView = view.findViewById(R.id.title)
    private val firstSubtitleView: TextView = view.findViewById(R.id.first_subtitle)
    private val secondSubtitleView: TextView = view.findViewById(R.id.second_subtitle)
    private val resources: Resources = view.context.resources

    fun updateTitlesByState(codeState: CodeState) {
        when (codeState) {
            is CodeState.SmsWait -> {
                titleView.setText(R.string.vk_auth_confirm_number)
                firstSubtitleView.setText(R.string.vk_auth_sms_was_sent)

                val maskedPhone = VkPhoneFormatUtils.replacePhoneAsterisks(phoneMask)
                secondSubtitleView.text = maskedPhone
                secondSubtitleView.setVisible()
            }

            is CodeState.CallResetWithPhoneWait -> {
                // Checked before CallResetWait, so a value matching both types takes this branch;
                // the title is left unchanged.
                firstSubtitleView.setText(R.string.vk_auth_call_reset_subtitle_phone)
                secondSubtitleView.setVisible()
                // Dashes become spaces and each X a bullet; e.g. "+7-XXX-12" becomes "+7 ••• 12".
                val callerPhone = codeState.callerPhoneMask.replace('-', ' ').replace('X', '•')
                secondSubtitleView.text = callerPhone
            }

            is CodeState.CallResetWait -> {
                val digitsCount = codeState.digitsCount
                titleView.setText(R.string.vk_auth_confirm_enter)

                // digitsCount picks the plural form and is also the format argument; e.g. 4 picks
                // the form for four.
                val digitString = resources.getQuantityString(
                    R.plurals.vk_auth_call_reset_title,
                    digitsCount,
                    digitsCount
                )
                val toEnterString = resources.getString(
                    R.string.vk_auth_robot_will_call_last_digits,
                    digitString
                )
                val spannable = SpannableString(toEnterString)
                // The span bounds are where digitString first occurs in the formatted sentence, so
                // only those words get the primary color.
                val digitsStartIndex = toEnterString.indexOf(digitString)
                val digitsEndIndex = digitsStartIndex + digitString.length
                val color = VkThemeHelperBase.resolveColor(R.attr.vk_text_primary)
                spannable.setSpan(
                    ForegroundColorSpan(color),
                    digitsStartIndex,
                    digitsEndIndex,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                firstSubtitleView.text = spannable
                secondSubtitleView.setGone()
            }

            is CodeState.AppWait -> {
                titleView.setText(R.string.vk_auth_confirm_enter)
                firstSubtitleView.setText(R.string.vk_auth_code_was_sent_by_app)
                secondSubtitleView.setGone()
            }

            is CodeState.VoiceCallWait -> {
                // The title is not set here, so it keeps the previous state's text.
                firstSubtitleView.setText(R.string.vk_auth_robot_will_call)
                secondSubtitleView.setGone()
            }

            is CodeState.EmailWait -> {
                firstSubtitleView.setText(R.string.vk_auth_email_was_sent)
                // The second subtitle is shown, but its text is not set, so it shows whatever it
                // last held.
                secondSubtitleView.setVisible()
            }

            is CodeState.CheckAccess -> {
                firstSubtitleView.setText(R.string.vk_auth_sms_was_sent_no_phone)
                secondSubtitleView.setVisible()
            }
        }
    }
}
