/*
 * Hosts SecuritySettingsFragment and provides it, through SnackBarUpdaterHolder, with a snackbar
 * updater tied to the fragment container. After a successful password change returns RESULT_OK, it
 * shows a success snackbar built by SecuritySnackbarParamsProviderImpl.
 */
package ru.pelraro.ui.fragments.settings.security

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.SnackBarUpdaterHolder
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl

@AndroidEntryPoint
class SecuritySettingsActivity : Hilt_SecuritySettingsActivity(), SnackBarUpdaterHolder {

    /**
     * Set in onCreate. Kotlin throws if getSnackBarUpdater reads it before that.
     */
    private lateinit var snackbarUpdater: SnackbarUpdater
    /**
     * Created when the activity is constructed, with the activity as its Context. It only reads
     * strings when buildSuccessParams is called.
     */
    private val paramsProvider: SecuritySnackbarParamsProviderImpl
            = SecuritySnackbarParamsProviderImpl(this)

    override fun getSnackBarUpdater(): SnackbarUpdater = snackbarUpdater

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        showFragment(R.id.fragment_container, SecuritySettingsFragment())
        val rootView = findViewById<ViewGroup>(R.id.fragment_container)
        initSnackbarUpdater(rootView)
    }

    private fun initSnackbarUpdater(rootView: ViewGroup) {
        snackbarUpdater = MailSnackbarUpdaterImpl(rootView, layoutInflater, this,
                true)
    }

    /**
     * Only RequestCode.CHANGE_PASS_SUCCESS with RESULT_OK shows a snackbar. Any other code, a null
     * code or a cancelled result is ignored.
     */
    override fun handleActivityResult(requestCode: RequestCode?, resultCode: Int, data: Intent?) {
        when (requestCode) {
            RequestCode.CHANGE_PASS_SUCCESS -> if (resultCode == Activity.RESULT_OK) {
                snackbarUpdater.show(paramsProvider.buildSuccessParams())
            }
            else -> Unit
        }
    }
}
