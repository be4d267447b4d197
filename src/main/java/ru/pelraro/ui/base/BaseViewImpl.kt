/*
 * Implements the base view on top of one FragmentActivity, answering queries about the activity,
 * its context, fragments and foreground state directly. Error-handling calls such as the auth
 * error, the PIN screen and permission requests go to the optional BaseErrorResolver when one is
 * given. When it is null, the PIN screen and permission requests fall back to starting this
 * class's own activities for a result. Folder login completion and denial are forwarded to the
 * CompositeAccessProcessor instead.
 */
package ru.pelraro.ui.base

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import java.io.Serializable

import ru.pelraro.MailApplication
import ru.pelraro.auth.AccountManagerWrapper
import ru.pelraro.auth.Authenticator
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.logic.content.CompositeAccessProcessor
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.pin.PinValidateActivity
import ru.pelraro.ui.ClearTaskActivity
import ru.pelraro.ui.RequestCode
import ru.pelraro.ui.VitalPermissionsActivity

/**
 * The resolver may be null; then the calls that only forward to it do nothing.
 */
class BaseViewImpl(
    private val fragmentActivity: FragmentActivity,
    private val processor: CompositeAccessProcessor,
    private val localDataManager: CommonDataManager,
    private val errorResolver: BaseErrorResolver?
) : BaseContract.BaseView {

    override fun loginToFolder(folder: MailBoxFolder?) {
        errorResolver?.loginToFolder(folder)
    }

    final override fun getAccountManagerWrapper(): AccountManagerWrapper = Authenticator.getAccountManagerWrapper(fragmentActivity.applicationContext)

    final override fun isAppInForeground(): Boolean = (fragmentActivity.application as MailApplication).lifecycleHandler.isAppInForeground(fragmentActivity)

    final override fun isActivityInForeground(activity: Activity): Boolean = (activity.application as MailApplication).lifecycleHandler.isActivityInForeground(activity)

    override final fun getActivity() = fragmentActivity

    override fun getContext(): Context {
        return fragmentActivity
    }

    override fun isActivityFinishing(): Boolean = fragmentActivity.isFinishing

    override fun findFragment(tag: String?): Fragment? {
        return fragmentActivity.supportFragmentManager.findFragmentByTag(tag)
    }

    override fun addFragment(fragment: Fragment,  tag: String?) {
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, at the price that the change can be lost if the activity is then recreated.
        fragmentActivity.supportFragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss()
    }

    override fun getDataManager(): DataManager {
        return localDataManager
    }

    override fun showAuthError() {
        errorResolver?.showAuthError()
    }

    override fun showPinScreen() {
        if (errorResolver != null) {
            errorResolver.showPinScreen()
        } else {
            requestPinValidation(this)
        }
    }

    override fun requestPermissions2(result: List<Permission>?) {
        if (errorResolver != null) {
            errorResolver.requestPermissions2(result)
        } else {
            requestBasePermissions(this, result)
        }
    }

    override fun onFolderLoginCancelled(folder: MailBoxFolder) {
        errorResolver?.onFolderLoginCancelled(folder)
    }

    override fun restartWithClearTask() {
        val intent = Intent(fragmentActivity, ClearTaskActivity::class.java)
        // Android applies CLEAR_TASK only together with NEW_TASK, so both flags are needed to wipe
        // the current task and start ClearTaskActivity as the root of a fresh one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        fragmentActivity.startActivity(intent)
    }

    override fun onFolderLoginCompleted(folder: MailBoxFolder?) {
        processor.onFolderLoginCompleted(folder)
    }

    override fun onFolderLoginDenied() {
        processor.onFolderLoginDenied()
    }

    companion object {
        /**
         * The result comes back to the activity's onActivityResult under the VALIDATE_PIN request
         * code.
         */
        private fun requestPinValidation(view: BaseViewImpl) {
            with(view) {
                fragmentActivity.startActivityForResult(
                    Intent(fragmentActivity, PinValidateActivity::class.java),
                    RequestCode.VALIDATE_PIN.id()
                )
            }
        }

        private fun requestBasePermissions(view: BaseViewImpl, result: List<Permission>?) {
            with(view) {
                val intent = Intent(fragmentActivity, VitalPermissionsActivity::class.java)
                // The permission list, possibly null, travels as a Serializable extra under the
                // key extra_permissions; the list itself must be serializable for the cast to
                // succeed.
                intent.putExtra("extra_permissions", result as Serializable?)
                fragmentActivity.startActivityForResult(
                    intent,
                    RequestCode.GET_BASE_PERMISSIONS.id()
                )
            }
        }
    }
}
