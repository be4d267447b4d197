package com.vk.superapp.browser.internal.ui.shortcats

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.vk.superapp.api.dto.app.WebApiApplication

/**
 * Home-screen shortcuts of mini apps. A shortcut's id is "vk_app_<appId>", followed by the
 * pending id while the launcher has not yet confirmed the pin.
 */
object ShortcutHelper {

    private fun shortcutId(appId: Long) = "vk_app_$appId"

    /** Whether a shortcut of [appId] (of that pin request, when [pendingIdForShortcut] is given) is pinned. */
    fun isShortcutExists(context: Context, appId: Long, pendingIdForShortcut: String? = null): Boolean {
        val manager = context.getSystemService(android.content.pm.ShortcutManager::class.java) ?: return false
        val prefix = shortcutId(appId)
        return manager.pinnedShortcuts.any { shortcut ->
            if (pendingIdForShortcut != null) shortcut.id == "${prefix}_$pendingIdForShortcut" else shortcut.id == prefix || shortcut.id.startsWith("${prefix}_")
        }
    }

    /** The launcher's icon size in pixels. */
    fun getWidgetIconSize(activity: Activity): Int =
        (activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).launcherLargeIconSize

    fun createShortCutInfo(bitmap: Bitmap, app: WebApiApplication): ShortcutInfo =
        ShortcutInfo(app.id, app.title, bitmap, app.webViewUrl.orEmpty())

    /** Asks the launcher to pin [shortcutData]; the launcher shows its own confirmation. */
    fun createDialogWidget(activity: Activity, shortcutData: ShortcutInfo, pendingIdForShortcut: String) {
        val info = ShortcutInfoCompat.Builder(activity, "${shortcutId(shortcutData.appId)}_$pendingIdForShortcut")
            .setShortLabel(shortcutData.label)
            .setIcon(IconCompat.createWithBitmap(shortcutData.icon))
            .setIntent(Intent(Intent.ACTION_VIEW, Uri.parse(shortcutData.url)))
            .build()
        ShortcutManagerCompat.requestPinShortcut(activity, info, null)
    }
}
