/*
 * Dispatches mini-app bridge commands and tracks which device permissions the current app has been
 * granted. The factory binds each command to the bridge and to this controller, which then serves
 * as the permission handler. Permissions are fetched once, cached in appPermissions, and copied
 * into grantedPermissions. hasPermission reads that list, and addPermission and
 * onVkConnectPermissionsGranted add to it. Activity results, permission results and analytics are
 * passed on to every registered command.
 */
package com.vk.superapp.browser.internal.commands.controller

import android.content.Intent
import androidx.fragment.app.Fragment
import com.vk.superapp.api.dto.app.AppPermissions
import com.vk.superapp.bridges.superappApi
import com.vk.superapp.bridges.superappAuth
import com.vk.superapp.browser.internal.browser.VkBrowser
import com.vk.superapp.browser.internal.commands.VkUiAllowMessagesFromGroupCommand
import com.vk.superapp.browser.internal.commands.VkUiBaseCommand
import com.vk.superapp.browser.internal.commands.VkUiContactsCommand
import com.vk.superapp.browser.internal.commands.VkUiCopyTextCommand
import com.vk.superapp.browser.internal.commands.VkUiGetEmailCommand
import com.vk.superapp.browser.internal.commands.VkUiGetGeoCommand
import com.vk.superapp.browser.internal.commands.VkUiGetPhoneNumberCommand
import com.vk.superapp.browser.internal.commands.VkUiJoinGroupCommand
import com.vk.superapp.browser.internal.commands.VkUiKeepScreenOnCommand
import com.vk.superapp.browser.internal.commands.VkUiLeaveGroupCommand
import com.vk.superapp.browser.internal.commands.VkUiOpenQRCommand
import com.vk.superapp.browser.internal.commands.VkUiShowCommunityWidgetCommand
import com.vk.superapp.browser.internal.commands.VkUiStorageGetCommand
import com.vk.superapp.browser.internal.commands.VkUiStorageGetKeysCommand
import com.vk.superapp.browser.internal.commands.VkUiStorageSetCommand
import com.vk.superapp.browser.internal.utils.VkUiAppIds
import com.vk.superapp.browser.internal.utils.VkUiPermissionsHandler
import com.vk.superapp.browser.internal.utils.analytics.VkAppsAnalytics
import com.vk.superapp.core.utils.WebLogger
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable

internal class VkUiCommandsController private constructor(private val appId: Long) : VkUiPermissionsHandler {

    companion object {
        const val FROM_VK_PAY = "from_vk_pay"

        /**
         * Every command gets initialize() before the map is assigned, so a command that calls
         * getCmd from initialize would hit the uninitialized lateinit and throw. The non-null
         * assertion on the presenter throws if the bridge has none.
         */
        fun create(browser: VkBrowser, commands: Map<VkUiCommand, VkUiBaseCommand>): VkUiCommandsController {
            val bridge = browser.getState().js.getBridge()
            val appId = bridge.getPresenter()!!.appId

            val controller = VkUiCommandsController(appId)
            for ((_, value) in commands) {
                value.initialize(bridge, controller)
            }

            controller.commands = commands

            return controller
        }

        /**
         * Builds a new HashMap on each call. OPEN_QR and OPEN_CODE_READER share one command class
         * and differ only by its boolean argument.
         */
        fun defaultCommands(appId: Long, fragment: Fragment, appName: String): Map<VkUiCommand, VkUiBaseCommand> {
            val commandsMap = hashMapOf<VkUiCommand, VkUiBaseCommand>()
            commandsMap[VkUiCommand.GEO] = VkUiGetGeoCommand(fragment, appId, appName)
            commandsMap[VkUiCommand.PHONE] = VkUiGetPhoneNumberCommand(fragment)
            commandsMap[VkUiCommand.EMAIL] = VkUiGetEmailCommand(fragment)
            commandsMap[VkUiCommand.COPY_TEXT] = VkUiCopyTextCommand()
            commandsMap[VkUiCommand.ALLOW_MESSAGES_FROM_GROUP] = VkUiAllowMessagesFromGroupCommand(appId)
            commandsMap[VkUiCommand.JOIN_GROUP] = VkUiJoinGroupCommand(fragment)
            commandsMap[VkUiCommand.OPEN_QR] = VkUiOpenQRCommand(fragment, true, appId)
            commandsMap[VkUiCommand.OPEN_CODE_READER] = VkUiOpenQRCommand(fragment, false, appId)
            commandsMap[VkUiCommand.OPEN_CONTACTS] = VkUiContactsCommand(fragment)
            commandsMap[VkUiCommand.STORAGE_GET_KEYS] = VkUiStorageGetKeysCommand()
            commandsMap[VkUiCommand.STORAGE_GET] = VkUiStorageGetCommand()
            commandsMap[VkUiCommand.STORAGE_SET] = VkUiStorageSetCommand()
            commandsMap[VkUiCommand.COMMUNITY_WIDGET_PREVIEW_BOX] = VkUiShowCommunityWidgetCommand()
            commandsMap[VkUiCommand.LEAVE_GROUP] = VkUiLeaveGroupCommand()
            commandsMap[VkUiCommand.KEEP_SCREEN_ON] = VkUiKeepScreenOnCommand(fragment)
            return commandsMap
        }

        /**
         * The account app, the blocked app and logged-out sessions get an empty AppPermissions on
         * the main thread with no network call. Every other app id goes to the permissions API.
         */
        fun getPermissionsIfNeeded(appId: Long): Observable<AppPermissions> = when {
            appId == VkUiAppIds.APP_ID_ACCOUNT.id -> {
                Observable.just(AppPermissions(listOf(), listOf(), null, null))
                    .observeOn(AndroidSchedulers.mainThread())
            }
            appId == VkUiAppIds.APP_ID_BLOCKED.id -> {
                Observable.just(AppPermissions(listOf(), emptyList(), null, null))
                    .observeOn(AndroidSchedulers.mainThread())
            }
            !superappAuth.isLoggedIn() -> {
                Observable.just(AppPermissions(listOf(), emptyList(), null, null))
                    .observeOn(AndroidSchedulers.mainThread())
            }
            else -> superappApi.permission.sendAppsGetDevicePermissionsRequest(appId)
        }
    }

    private val disposables = CompositeDisposable()
    /**
     * Assigned only by create(), so getCmd and the forwarding methods throw if they are called on
     * an instance that did not come from create().
     */
    private lateinit var commands: Map<VkUiCommand, VkUiBaseCommand>
    /**
     * Null until the first fetch succeeds, after which getAppPermissions returns this cached value
     * and does not request again.
     */
    private var appPermissions: AppPermissions? = null
    /**
     * A list, not a set, so a key can appear more than once. That is harmless because it is only
     * read through contains().
     */
    private val grantedPermissions = mutableListOf<String>()

    init {
        // Apps with an id of zero or less skip the prefetch. For the others, caching happens in
        // getAppPermissions' doOnNext, whatever the subscriber does.
        if (appId > 0) {
            disposables.add(getAppPermissions().subscribe({ discardPermissions(it) }, { WebLogger.e(it) }))
        }
    }

    private fun discardPermissions(it: AppPermissions?) {

    }

    /**
     * Replaces the whole list, so it drops anything added earlier by addPermission or
     * loadVkConnectPermissions.
     */
    private fun storePermissions(permissions: AppPermissions) {
        this.appPermissions = permissions
        grantedPermissions.clear()
        grantedPermissions.addAll(permissions.grantedPermissions)
    }

    private fun addGrantedPermission(it: VkUiPermissionsHandler.Permissions, newPermission: Boolean) {
        if (newPermission) {
            grantedPermissions.add(it.key)
        }
    }

    /**
     * Keeps only names that match a known Permissions key. For example, names [k1, unknown] with
     * k1 a known key add just k1. A null vkConnectPermissions adds nothing.
     */
    private fun loadVkConnectPermissions(permissions: AppPermissions) {
        val vkConnectPermissions = permissions.vkConnectPermissions ?: return

        val newGrantedPermissions =
            vkConnectPermissions.map { it.name }.filter {
                VkUiPermissionsHandler.Permissions.values().map { it.key }.contains(it)
            }

        grantedPermissions.addAll(newGrantedPermissions)
    }

    override fun addPermission(permission: VkUiPermissionsHandler.Permissions): Observable<Boolean> {
        // The key is added locally only when the request emits true. A false result or an error
        // leaves hasPermission unchanged.
        return superappApi.permission.sendAppsSetDevicePermissionsRequest(appId, permission.key)
            .doOnNext { addGrantedPermission(permission, it) }
    }

    /**
     * The cached branch emits at once on the main thread. On the uncached branch, storePermissions
     * runs for each emission before subscribers see it.
     */
    fun getAppPermissions(): Observable<AppPermissions> = appPermissions?.let {
        Observable.just(it)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
    } ?: getPermissionsIfNeeded(appId).doOnNext { storePermissions(it) }

    fun getCmd(cmd: VkUiCommand): VkUiBaseCommand? = commands[cmd]

    override fun hasPermission(permission: VkUiPermissionsHandler.Permissions): Boolean =
        grantedPermissions.contains(permission.key)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        commands.forEach {
            it.value.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Disposing the composite cancels pending fetches. Subscriptions added to it afterwards, for
     * example by onVkConnectPermissionsGranted, are disposed at once.
     */
    fun onDestroy() {
        disposables.dispose()
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        commands.forEach {
            it.value.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    fun onVkConnectPermissionsGranted() {
        // If permissions are already cached, this reuses them and does not fetch again, then
        // merges their connect permissions into the granted list.
        disposables.add(getAppPermissions().subscribe({ loadVkConnectPermissions(it) }, { WebLogger.e(it) }))
    }

    internal fun setAnalytics(analytics: VkAppsAnalytics) {
        // Sets the same analytics instance on every registered command.
        commands.forEach {
            it.value.setAnalytics(analytics)
        }
    }
}
