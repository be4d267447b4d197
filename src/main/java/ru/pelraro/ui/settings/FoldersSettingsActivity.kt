/*
 * Hosts the folder settings screen. onCreate adds FoldersSettingsFragment for the login from the
 * account_login extra and reports a view event to analytics. Snackbar calls made on this activity
 * are forwarded to a wrapper around the window's content view.
 */
package ru.pelraro.ui.settings

import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.snackbar.SnackbarWrapper
import ru.pelraro.ui.folder.settings.FoldersSettingsFragment
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "FoldersSettingsActivity")
class FoldersSettingsActivity : Hilt_FoldersSettingsActivity(), SnackbarUpdater {

    /**
     * This is a getter, so every access builds a new wrapper instead of reusing one.
     */
    private val contentSnackbarUpdater: SnackbarUpdater get() = SnackbarWrapper.`in`(findViewById(android.R.id.content))

    override fun showSnackbar(params: SnackbarParams): Boolean {
        contentSnackbarUpdater.showSnackbar(params)
        // Returns true whatever the wrapper did with the request.
        return true
    }

    override fun updateSnackbar(params: SnackbarParams) {
        contentSnackbarUpdater.updateSnackbar(params)
    }

    override fun replaceSnackbar(oldState: SnackbarParams, newState: SnackbarParams) {
        contentSnackbarUpdater.replaceSnackbar(oldState, newState)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // After recreation the fragment manager restores the fragment under this tag, so skipping
        // the add avoids a second copy. login is null if the extra is absent.
        if (supportFragmentManager.findFragmentByTag("folders_settings_fragment") == null) {
            val login = intent.getStringExtra("account_login")
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, FoldersSettingsFragment.newInstance(login), "folders_settings_fragment")
                .commit()
        }
        // Runs on every onCreate, including recreation, so each one reports a view.
        MailAppDependencies.analytics(applicationContext).settingsFoldersView()
    }

    companion object
}
