package ru.pelraro.search.portalwidget

import android.app.Activity
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

/**
 * The home screen widget of the mail accounts: it shows the first account's unread count, or a
 * sign-in button when there is none; a tap opens that account's inbox (or sign-in). The accounts
 * come from the PortalWidgetMailCallback of the Locator.
 */
@LogConfig(logLevel = Level.D, logTag = "PortalWidget")
class PortalWidget : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        val views = try {
            createViews(context)
        } catch (e: RuntimeException) {
            LOG.e("widget update failed", e)
            return
        }
        appWidgetManager.updateAppWidget(appWidgetIds, views)
    }

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == ACTION_OPEN) {
            val callback = callback(context)
            val login = intent.getStringExtra(EXTRA_LOGIN)
            if (login != null) callback.openMessagesFolder(login) else callback.onSignInClicked()
            return
        }
        super.onReceive(context, intent)
    }

    private fun createViews(context: Context): RemoteViews {
        val account = callback(context).getAccounts().firstOrNull()
        val views = RemoteViews(context.packageName, android.R.layout.simple_list_item_1)
        views.setTextViewText(android.R.id.text1, account?.let { "${it.login}: ${it.unreadInbox}" } ?: "")
        val open = Intent(context, PortalWidget::class.java).setAction(ACTION_OPEN)
            .putExtra(EXTRA_LOGIN, account?.login)
        views.setOnClickPendingIntent(
            android.R.id.text1,
            PendingIntent.getBroadcast(context, 0, open, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )
        return views
    }

    private fun callback(context: Context): PortalWidgetMailCallback =
        Locator.from(context).locate(PortalWidgetMailCallback::class.java)

    companion object {
        private val LOG = Log.getLog(PortalWidget::class.java)
        private const val ACTION_OPEN = "ru.pelraro.search.portalwidget.OPEN"
        private const val EXTRA_LOGIN = "login"

        /**
         * Redraws every placed widget with the current mail data.
         */
        @JvmStatic
        fun updateMailInfo(context: Context) {
            val manager = AppWidgetManager.getInstance(context) ?: return
            val ids = manager.getAppWidgetIds(ComponentName(context, PortalWidget::class.java))
            if (ids.isEmpty()) {
                return
            }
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
            if (manager.isRequestPinAppWidgetSupported) {
                manager.requestPinAppWidget(ComponentName(activity, PortalWidget::class.java), null, null)
            }
        }
    }
}
