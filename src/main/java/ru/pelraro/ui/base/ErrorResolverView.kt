/*
 * Declares what an error resolver may ask of its host screen: foreground and finishing checks, the
 * activity, context and data manager, and fragment lookup and addition. It also declares the
 * triggers for auth errors, the PIN screen, permission requests, restarts and folder login.
 */
package ru.pelraro.ui.base

import android.app.Activity
import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Permission

interface ErrorResolverView {
    fun isAppInForeground(): Boolean
    fun isActivityInForeground(activity: Activity): Boolean
    fun getAccountManagerWrapper(): AccountManagerWrapper
    fun getActivity(): FragmentActivity
    fun getContext(): Context
    fun isActivityFinishing(): Boolean
    fun showAuthError()
    fun showPinScreen()
    fun requestPermissions2(result: List<Permission>?)
    fun getDataManager(): DataManager
    fun restartWithClearTask()
    fun onFolderLoginCancelled(folder: MailBoxFolder)
    fun loginToFolder(folder: MailBoxFolder?)
    fun findFragment(tag: String?): Fragment?
    fun addFragment(fragment: Fragment, tag: String?) //Starts and adds to FragmentManager
}
