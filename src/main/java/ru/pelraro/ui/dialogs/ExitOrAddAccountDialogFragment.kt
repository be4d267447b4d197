/*
 * Shows a dialog that offers either adding an account or logging out of all accounts.
 * onCreateDialog inflates the layout and sizes the window: a fixed dimension on tablets, full
 * width otherwise. It wires each button to its action, a cancel of the dialog and an analytics
 * event. Logout waits for the data manager's logout result, then calls logoutAllAccounts with
 * whatever listeners the activity casts to. Adding an account asks the application's account
 * manager wrapper, with a bundle marking the login as started from Sidebar.
 */
package ru.pelraro.ui.dialogs

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.DialogFragment
import com.my.mail.R
import ru.pelraro.MailApplication
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.mailbox.cmd.CompleteObserver
import ru.pelraro.mailbox.cmd.Result
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.utils.CastUtils
import ru.pelraro.utils.SystemUtils

class ExitOrAddAccountDialogFragment : DialogFragment() {

	private fun logoutAccounts() {
		val activity = requireActivity()
		val lastAccountListener: DataManager.LogoutLastAccountListener? =
			CastUtils.cast(activity, DataManager.LogoutLastAccountListener::class.java)
		// Both listeners are nullable and are passed on to logoutAllAccounts as the casts give
		// them.
		val asyncAccountListener: DataManager.LogoutAccountAsyncListener? =
			CastUtils.cast(activity, DataManager.LogoutAccountAsyncListener::class.java)
		val accountManager = CommonDataManager.getInstance(activity)
		// The device's contacts are backed up (by the contact export setting) while the account is
		// still signed in; the logout goes on whatever the backup's outcome.
		accountManager.observeLogoutResult().observe(Schedulers.mainThread(), object : CompleteObserver<Result<Unit, Unit>>() {
			override fun onComplete() = accountManager.logoutAllAccounts(lastAccountListener, asyncAccountListener)

			override fun onError(e: Exception?) {
				// Base error handling runs first, then the completion path, so a failed result
				// still logs out every account.
				super.onError(e)
				onComplete()
			}
		})
	}

	private fun openAddAccountLogin() {
		val activity = requireActivity()
		val accountManagerWrapper = (activity.applicationContext as MailApplication).accountManagerWrapper
		val bundle = Bundle()
		bundle.putString("extra_login_from", "Sidebar")
		accountManagerWrapper.addAccount("com.my.mail", "ru.pelraro", null, bundle, activity, null, null)
	}

	@SuppressLint("InflateParams")
	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val activity = requireActivity()
		val layoutInflater = LayoutInflater.from(activity)
		// Inflated with no parent because the dialog has no content yet; the lint warning for this
		// is suppressed above.
		val dialogView = layoutInflater.inflate(R.layout.add_account_or_exit_layout, null)
		val dialog = Dialog(activity)
		dialog.setContentView(dialogView)
		if (SystemUtils.isTablet(activity)) {
			dialog.window?.attributes?.width = activity.resources.getDimensionPixelSize(R.dimen.exit_or_add_account_pop_up_max_width)
		} else {
			dialog.window?.attributes?.width = LinearLayout.LayoutParams.MATCH_PARENT
		}
		// Alpha 0 hides the window's default background, so only the layout's own drawing shows.
		dialog.window?.decorView?.background?.alpha = 0
		dialogView.findViewById<Button>(R.id.add_account_button_in_pop_up).setOnClickListener {
			openAddAccountLogin()
			dialog.cancel()
			// Uses the activity captured when the dialog was built rather than calling
			// requireActivity again after cancel.
			MailAppDependencies.analytics(activity).addAccountFromPopup()
		}
		dialogView.findViewById<Button>(R.id.log_out_button_in_pop_up).setOnClickListener {
			logoutAccounts()
			dialog.cancel()
			MailAppDependencies.analytics(activity).signOutActionFromPopup()
		}
		return dialog
	}
}
