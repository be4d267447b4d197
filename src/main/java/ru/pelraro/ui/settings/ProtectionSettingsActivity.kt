package ru.pelraro.ui.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.preference.PreferenceManager
import androidx.appcompat.widget.SwitchCompat
import com.my.mail.R
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.pin.PinChangeActivity
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

/**
 * The PIN protection of the app. Turning it on asks for a new PIN first and takes effect only
 * once a PIN is set; turning it off forgets the PIN. Screenshots of protected screens stay off
 * while the protection is on, unless the user allowed them.
 */
@LogConfig(logLevel = Level.D, logTag = "ProtectionSettingsActivity")
class ProtectionSettingsActivity : BaseSettingsActivity() {

    private lateinit var pinSwitch: SwitchCompat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        pinSwitch = SwitchCompat(this).apply {
            setText(R.string.pin_protection)
            val padding = (16 * resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        setContentView(pinSwitch)
        bindPinSwitch()
    }

    private fun bindPinSwitch() {
        pinSwitch.setOnCheckedChangeListener(null)
        pinSwitch.isChecked = isPinEnabled(this)
        pinSwitch.setOnCheckedChangeListener { _, checked ->
            if (checked) {
                // The switch shows the stored state again until the new PIN is set.
                bindPinSwitch()
                startActivityForResult(
                    Intent(this, PinChangeActivity::class.java).setAction(PinChangeActivity.ACTION_SET_PIN),
                    REQUEST_SET_PIN
                )
            } else {
                LOG.i("PIN protection turned off")
                setPinEnabled(this, false)
                CommonDataManager.getInstance(this).pinStorage.clearPin()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_SET_PIN && resultCode == Activity.RESULT_OK) {
            LOG.i("PIN protection turned on")
            setPinEnabled(this, true)
            bindPinSwitch()
        }
    }

    companion object {
        private val LOG = Log.getLog(ProtectionSettingsActivity::class.java)

        private const val REQUEST_SET_PIN = 4101
        private const val PREF_KEY_PIN_ENABLED = "prefs_key_pin_enabled"
        private const val PREF_KEY_SCREEN_CAPTURE_ALLOWED = "prefs_key_screen_capture_allowed"

        private fun prefs(context: Context) = PreferenceManager.getDefaultSharedPreferences(context)

        @JvmStatic
        fun isPinEnabled(context: Context): Boolean = prefs(context).getBoolean(PREF_KEY_PIN_ENABLED, false)

        @JvmStatic
        fun setPinEnabled(context: Context, enabled: Boolean) {
            prefs(context).edit().putBoolean(PREF_KEY_PIN_ENABLED, enabled).apply()
        }

        /** Whether the PIN must be entered before the protection settings open. */
        @JvmStatic
        fun isPinProtectionEnabled(context: Context): Boolean = isPinEnabled(context)

        @JvmStatic
        fun isProtectionEnabled(context: Context): Boolean = isPinEnabled(context)

        @JvmStatic
        fun isScreenCaptureAllowed(context: Context): Boolean =
            prefs(context).getBoolean(PREF_KEY_SCREEN_CAPTURE_ALLOWED, false)
    }
}
