/*
 * Hosts the application settings fragment and, after a successful PIN check, opens protection
 * settings; when started with the PIN extra it also goes straight to PIN settings.
 */
package ru.pelraro.ui.fragments.settings.application

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.my.mail.R
import ru.pelraro.ui.BaseMailActivity
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.fragments.settings.navigation.SettingsNavigator
import ru.pelraro.ui.settings.ProtectionSettingsActivity

class ApplicationSettingsActivity : BaseMailActivity() {

    override fun onRequestCodeResult(requestCode: RequestCode?, resultCode: Int, data: Intent?) {
        super.onRequestCodeResult(requestCode, resultCode, data)

        // Only a PIN validation result with RESULT_OK opens protection settings, so a cancel or
        // another request code changes nothing here.
        if (requestCode == RequestCode.VALIDATE_PIN_BEFORE_ENTER_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                startActivity(Intent(this, ProtectionSettingsActivity::class.java))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The layout is set first so that fragment_container exists for the fragment replacement.
        setContentView(R.layout.settings_activity)

        replaceFragment(R.id.fragment_container, ApplicationSettingsFragment())
        // Opened for the PIN (SettingsNavigator.openApplicationSettingsWithPin): its settings open
        // over these, as its row would open them.
        if (savedInstanceState == null && intent.hasExtra("deepling_settings_pin")) {
            SettingsNavigator.openPinSettings(this).navigate()
        }
    }

}
