package ru.pelraro.ui.addressbook.model

import androidx.annotation.StringRes
import com.my.mail.R

/**
 * What a contact card offers to do with the person. The configuration names the actions of the
 * bar (Configuration.ActionsConfig.parseAction); the phone and e-mail options come from the
 * info rows. Each names the event it is reported under (analyiticEvent).
 */
sealed class Action(@StringRes val title: Int, val analyiticEvent: String) {
    object VideoCall : Action(R.string.contact_card_action_video_call, "VideoCall")
    object VoiceCall : Action(R.string.contact_card_action_voice_call, "VoiceCall")
    object TurnOnNotification : Action(R.string.contact_card_action_notification_on, "NotificationOn")
    object TurnOffNotification : Action(R.string.contact_card_action_notification_off, "NotificationOff")
    object SaveContact : Action(R.string.contact_card_action_save_contact, "SaveContact")
    object WriteEmail : Action(R.string.contact_card_action_write, "Write")
    object AddFilter : Action(R.string.add_filter, "AddFilter")
    object CopyEmail : Action(R.string.contact_card_action_copy_email, "CopyEmail")
    /** Writing to the person from the e-mail options. */
    object ExtraWriteEmail : Action(R.string.contact_card_action_write, "ExtraWrite")
    /** Opens the actions the bar has no room for. */
    object More : Action(R.string.contact_card_action_more, "More")
    data class CopyPhone(val phone: String) : Action(R.string.contact_card_action_copy_phone, "CopyPhone")
    data class PhoneCall(val phone: String) : Action(R.string.contact_card_action_phone_call, "PhoneCall")
}
