package ru.pelraro.ui.settings

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import com.my.mail.R
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity

/**
 * The phone number of an account ("account_login" extra, the current account without it), kept
 * in the settings: the number the SMS codes of the account go to.
 */
class AccountPhoneSettingsActivity : BaseSettingsActivity() {

    private lateinit var phoneView: EditText
    private lateinit var login: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        login = intent.getStringExtra(EXTRA_LOGIN) ?: CommonDataManager.getInstance(this).authToken.orEmpty()
        phoneView = EditText(this).apply {
            id = android.R.id.edit
            setHint(R.string.phone_number)
            inputType = InputType.TYPE_CLASS_PHONE
        }
        setContentView(phoneView)
        if (savedInstanceState == null) {
            phoneView.setText(getPhoneNumber(this, login))
        }
    }

    override fun onPause() {
        super.onPause()
        setPhoneNumber(this, login, phoneView.text.toString().trim())
    }

    companion object {
        private const val EXTRA_LOGIN = "account_login"
        private const val PREFS_NAME = "account_phone_settings"

        private fun prefs(context: Context) = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        /** The phone number kept for the login, or null when none is. */
        @JvmStatic
        fun getPhoneNumber(context: Context, login: String): String? = prefs(context).getString(login, null)

        @JvmStatic
        fun setPhoneNumber(context: Context, login: String, phone: String?) {
            prefs(context).edit().putString(login, phone?.takeIf { it.isNotEmpty() }).apply()
        }
    }
}
