/*
 * A home-screen widget provider. onUpdate builds one RemoteViews from the current mailbox profile
 * and the accounts supplied by PortalWidgetMailCallback, and applies it to all the given widget
 * ids. Every tap sends a broadcast back to this same provider, and onReceive turns it into a
 * callback call. A counters-changed broadcast leads to updateMailInfo, which sends an update
 * broadcast for the placed widgets and so ends in onUpdate again.
 */
package ru.pelraro.search.portalwidget

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import com.my.mail.R
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator
import ru.pelraro.widget.AppWidgetHelper

/**
 * The home screen widget of the mail accounts: it shows the current account's unread count, or a
 * sign-in button when there is none; a tap opens that account's inbox (or sign-in), its buttons a
 * new letter and a letter to oneself. It is redrawn when the counters change. The accounts come
 * from the PortalWidgetMailCallback of the Locator.
 */
@LogConfig(logLevel = Level.D, logTag = "PortalWidget")
class PortalWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // A RuntimeException while building the views is logged and the update is skipped, so the
        // widgets stay as they were last drawn.
        val views = try {
            createViews(context)
        } catch (e: RuntimeException) {
            LOG.e("widget update failed", e)
            return
        }
        appWidgetManager.updateAppWidget(appWidgetIds, views)
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_OPEN -> {
                val callback = callback(context)
                val login = intent.getStringExtra(EXTRA_LOGIN)
                // A null login means the row was built without an account, so the tap goes to
                // sign-in instead of a folder.
                if (login != null) callback.openMessagesFolder(login) else callback.onSignInClicked()
            }
            ACTION_NEW_LETTER -> callback(context).onNewEmailClicked()
            ACTION_TO_MYSELF -> callback(context).onMailToMyselfClicked()
            AppWidgetHelper.ACTION_COUNTERS_CHANGED -> updateMailInfo(context)
            else -> super.onReceive(context, intent)
        }
    }

    private fun createViews(context: Context): RemoteViews {
        val current = CommonDataManager.getInstance(context).mailboxContext.profile?.login
        val accounts = callback(context).getAccounts()
        // Prefers the account whose login matches the current profile; with no match, or no
        // profile, it takes the first account; with no accounts, it is null. For example, with
        // accounts a and b, current b shows b and current c shows a.
        val account = accounts.firstOrNull { it.login == current } ?: accounts.firstOrNull()
        val views = RemoteViews(context.packageName, R.layout.portal_widget)
        // With no account the text is empty; otherwise it is the login, a colon and the unread
        // count, for example "a: 3".
        views.setTextViewText(R.id.portal_widget_account, account?.let { "${it.login}: ${it.unreadInbox}" } ?: "")
        views.setOnClickPendingIntent(R.id.portal_widget_account,
            broadcast(context, Intent(context, PortalWidget::class.java).setAction(ACTION_OPEN).putExtra(EXTRA_LOGIN, account?.login)))
        // Writing needs an account: without one the widget offers only the sign-in.
        views.setViewVisibility(R.id.portal_widget_buttons, if (account != null) View.VISIBLE else View.GONE)
        views.setOnClickPendingIntent(R.id.portal_widget_new_letter,
            broadcast(context, Intent(context, PortalWidget::class.java).setAction(ACTION_NEW_LETTER)))
        views.setOnClickPendingIntent(R.id.portal_widget_to_myself,
            broadcast(context, Intent(context, PortalWidget::class.java).setAction(ACTION_TO_MYSELF)))
        return views
    }

    /**
     * All three intents use request code 0 and stay distinct because their actions differ;
     * FLAG_UPDATE_CURRENT replaces the open intent's login extra on each redraw.
     */
    private fun broadcast(context: Context, intent: Intent): PendingIntent =
        PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    private fun callback(context: Context): PortalWidgetMailCallback =
        Locator.from(context).locate(PortalWidgetMailCallback::class.java)

    companion object {
        private val LOG = Log.getLog(PortalWidget::class.java)
        private const val ACTION_OPEN = "ru.pelraro.search.portalwidget.OPEN"
        private const val ACTION_NEW_LETTER = "ru.pelraro.search.portalwidget.NEW_LETTER"
        private const val ACTION_TO_MYSELF = "ru.pelraro.search.portalwidget.TO_MYSELF"
        private const val EXTRA_LOGIN = "login"

        /**
         * Redraws every placed widget with the current mail data.
         */
        @JvmStatic
        fun updateMailInfo(context: Context) {
            // Nothing is sent without an AppWidgetManager or when no widget is placed.
            val manager = AppWidgetManager.getInstance(context) ?: return
            val ids = manager.getAppWidgetIds(ComponentName(context, PortalWidget::class.java))
            if (ids.isEmpty()) {
                return
            }
            // Sends the standard update broadcast to this provider instead of redrawing directly,
            // so onUpdate handles it like a launcher update.
            context.sendBroadcast(
                Intent(context, PortalWidget::class.java)
                    .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
            )
        }

        /**
         * Asks the launcher to place the widget, where the launcher allows it.
         */
        @JvmStatic
        fun requestPin(activity: Activity) {
            val manager = AppWidgetManager.getInstance(activity) ?: return
            // Asks only where the launcher reports pinning support, and passes no configuration or
            // success callback.
            if (manager.isRequestPinAppWidgetSupported) {
                manager.requestPinAppWidget(ComponentName(activity, PortalWidget::class.java), null, null)
            }
        }
    }
}
