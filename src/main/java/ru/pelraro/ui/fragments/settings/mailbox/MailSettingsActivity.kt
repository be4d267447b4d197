/*
 * Shows MailSettingsFragment in the settings container.
 */
package ru.pelraro.ui.fragments.settings.mailbox

import android.os.Bundle
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity

/**
 * The settings of the current mailbox.
 */
class MailSettingsActivity : BaseMailActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        // This runs on every creation, recreation included, without the savedInstanceState check
        // the other settings screens make.
        replaceFragment(R.id.fragment_container, MailSettingsFragment())
    }
}
