/*
 * Android-side view for the Marusia entry. It builds an account settings option whose click goes
 * to the presenter and toggles that section through the holder. It also shows errors via the app
 * reporter, opens the portal module by its adapter id, and manages a progress dialog fragment.
 * attachSection must run first: showSection and hideSection return early while no section has been
 * built.
 */
package ru.pelraro.marusia

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.my.mail.R
import ru.pelraro.portal.kit.PortalKitHelper
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.dialogs.CircleProgressDialogFragment
import ru.pelraro.ui.fragments.adapter.AccountSettingsSection
import ru.pelraro.ui.fragments.adapter.OptionItemInfoFactoryCreator
import ru.pelraro.ui.fragments.mailbox.SectionHolder
import ru.pelraro.util.reporter.AppReporter

/**
 * Эта сущность инкапсулирует в себе все элементы взаимодействия с Марусей
 * */
class MarusiaView(private val activity: FragmentActivity, presenterFactory: PresenterFactory) :
    MarusiaPresenter.View {

    private var sectionHolder: SectionHolder? = null
    private var accountSettingsSection: AccountSettingsSection? = null
    private var progressDialog: DialogFragment? = null

    /**
     * Created during construction, so the presenter's channel subscriptions exist before any
     * section has been attached.
     */
    private val presenter = presenterFactory.createMarusiaPresenter(this)

    fun attachSection(holder: SectionHolder) {
        // A dialog already registered under the tag, for example one restored by the fragment
        // manager, is picked up here so a later showProgress(false) can dismiss it.
        if (progressDialog == null) {
            progressDialog =
                activity.supportFragmentManager.findFragmentByTag(PROGRESS_DIALOG_TAG) as? DialogFragment
        }
        sectionHolder = holder

        val optionItemInfo = OptionItemInfoFactoryCreator
            .create(activity).createMarusiaOption {
                presenter.onClick()
            }

        val section = AccountSettingsSection(activity, listOf(optionItemInfo))
        accountSettingsSection = section
        holder.addSection(section)
    }

    override fun showError(msg: Int) {
        AppReporter.from(activity)
            .builder()
            .message(msg)
            .error()
            .show()
    }

    override fun showSection() {
        val section = accountSettingsSection ?: return
        sectionHolder?.showSection(section)
    }

    override fun hideSection() {
        val section = accountSettingsSection ?: return
        sectionHolder?.hideSection(section)
    }

    override fun openModule() {
        val adapterId = activity.getString(R.string.marusia_module_adapter_id)
        PortalKitHelper.openModule(activity, adapterId)

    }

    override fun showProgress(show: Boolean) {
        if (show) {
            val dialog = progressDialog ?: CircleProgressDialogFragment().also { progressDialog = it }
            // Skips adding when the dialog is already attached, so repeated true values never add
            // it twice.
            if (!dialog.isAdded) {
                val ft = activity.supportFragmentManager.beginTransaction()
                ft.add(dialog, PROGRESS_DIALOG_TAG).commit()
            }
        } else {
            progressDialog?.dismiss()
        }
    }

    companion object {
        private const val PROGRESS_DIALOG_TAG = "progress_dialog_tag"
    }
}
