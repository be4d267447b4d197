package ru.pelraro.portal.kit.single

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import dagger.hilt.android.AndroidEntryPoint
import ru.pelraro.portal.app.adapter.di.Portal
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig

/**
 * Opens one portal app outside the tabs: the app named by EXTRA_APP_ID gets its link routed, and
 * the activity closes.
 */
@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "SingleMailAppActivity")
class SingleMailAppActivity : Hilt_SingleMailAppActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        intent.getStringExtra(EXTRA_APP_ID)?.let {
            Portal.getRouter().route(Uri.parse("portal://$it"))
        }
        finish()
    }

    companion object {
        private const val EXTRA_APP_ID = "extra_app_id"

        @JvmStatic
        fun createIntent(context: Context, appId: String): Intent =
            Intent(context, SingleMailAppActivity::class.java).putExtra(EXTRA_APP_ID, appId)
    }
}
