/*
 * Every public method builds a new OptionItemInfo through create: the title is resolved from a
 * string resource with the context given here, the icon attribute is 0, the tint and end icon keep
 * their defaults, and the given action runs on click. The title is read once, when the item is
 * made, so it is in the context's language at that time.
 */
package ru.pelraro.ui.fragments.adapter

import android.content.Context
import androidx.annotation.StringRes
import com.my.mail.R

/**
 * The items of the options menu: each one has its title and runs the given action on a click.
 */
class OptionItemInfoFactory(private val context: Context) {

    /**
     * No item is cached; each call returns a new instance.
     */
    fun createLoginAndSecurityItem(action: () -> Unit) = create(R.string.login_and_security, action)

    fun createAddressBookItem(action: () -> Unit) = create(R.string.option_address_book, action)

    fun createAppearanceItem(action: () -> Unit) = create(R.string.option_appearance, action)

    fun createVideoCallsItem(action: () -> Unit) = create(R.string.option_videocalls, action)

    fun createSubscriptionsItem(action: () -> Unit) = create(R.string.option_subscriptions, action)

    fun createOnlineBonusItem(action: () -> Unit) = create(R.string.option_online_bonus, action)

    fun createBonusOfflineItem(action: () -> Unit) = create(R.string.option_bonus_offline, action)

    fun createCovidItem(action: () -> Unit) = create(R.string.option_covid, action)

    fun createInformationItem(action: () -> Unit) = create(R.string.option_information, action)

    fun createMiniappItem(action: () -> Unit) = create(R.string.option_miniapp, action)

    fun createPersonalDataItem(action: () -> Unit) = create(R.string.option_personal_data, action)

    fun createSettingsItem(action: () -> Unit) = create(R.string.option_settings, action)

    fun createMailboxSettingsItem(action: () -> Unit) = create(R.string.option_mailbox_settings, action)

    fun createDeveloperSettingsItem(action: () -> Unit) = create(R.string.option_developer_settings, action)

    fun createCleanMasterItem(action: () -> Unit) = create(R.string.option_clean_master, action)

    fun createCalendarPortalOption(action: () -> Unit) = create(R.string.option_calendar, action)

    fun createMarusiaOption(action: () -> Unit) = create(R.string.option_marusia, action)

    /**
     * The named action argument is needed because the defaulted tint and end-icon parameters in
     * between are skipped.
     */
    private fun create(@StringRes title: Int, action: () -> Unit) =
        OptionsAdapter.OptionItemInfo(context.getString(title), 0, action = action)
}
