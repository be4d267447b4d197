package ru.pelraro.ui.fragments.settings.navigation

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.march.internal.navigation.Navigation

/**
 * Actions the settings offer besides opening their own screens.
 */
sealed class SettingsActions {

    /**
     * Rating the app on its store page. It is ready when a store can show the page; when none
     * can, the navigation does nothing.
     */
    object RateApp : SettingsActions() {

        fun getNavigationIfReady(activity: FragmentActivity, source: AnalyticsSource): Navigation {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.packageName))
            return object : Navigation {
                override fun navigate() {
                    if (intent.resolveActivity(activity.packageManager) != null) {
                        MailAppDependencies.analytics(activity).clickSettingsItemAction(false, "rate_app_" + source.name.lowercase())
                        activity.startActivity(intent)
                    }
                }
            }
        }
    }
}
