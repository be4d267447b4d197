/*
 * Shows progress while a mail folder is created, delegating the work to a view model and acting as
 * its View. executeOperation reads the folder from the arguments and asks the view model to create
 * it. The View methods then report the outcome: success shows a confirmation and sends RESULT_OK,
 * an error shows an error report and logs the error class to analytics, and cancel closes the
 * dialog.
 */
package ru.pelraro.ui.dialogs

import android.app.Activity
import android.os.Bundle
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import kotlin.jvm.JvmStatic
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.data.entities.MailBoxFolder
import ru.pelraro.march.viewmodel.obtainViewModel
import ru.pelraro.util.reporter.AbstractErrorReporter
import ru.pelraro.util.reporter.AppReporter

@AndroidEntryPoint
class CreateFolderProgress :
    Hilt_CreateFolderProgress(),
    CreateFolderProgressViewModel.View {

    lateinit var viewModel: CreateFolderProgressViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so base-class code run from that call finds the lateinit
        // field set.
        viewModel = obtainViewModel(CreateFolderProgressViewModel::class.java, this, mAccessor)
        super.onCreate(savedInstanceState)
    }

    override fun cancel() {
        dismissAllowingStateLoss()
    }

    override fun executeOperation() {
        // Without arguments nothing is created.
        arguments?.let {
            val folder = it.getSerializable(ARG_FOLDER) as MailBoxFolder
            viewModel.createFolder(folder)
        }
    }


    override fun showError(errorClassName: String) {
        val context = requireContext()
        AbstractErrorReporter.from(context)
            .newReport()
            .message(R.string.add_folder_status_error)
            .show()
        MailAppDependencies.analytics(context).settingsFoldersError(errorClassName)
    }

    override fun onSuccess() {
        AppReporter.from(context).newReport().message(R.string.add_folder_status_ok).show()
        sendResult(Activity.RESULT_OK)
    }

    companion object {

        private const val ARG_FOLDER = "folder"

        @JvmStatic
        fun newInstance(folder: MailBoxFolder?): BaseCommandCompleteDialog {
            val progressDialog = CreateFolderProgress()
            progressDialog.arguments =
                createArguments(0, R.string.folder_creating_progress, folder)
            return progressDialog
        }

        fun createArguments(title: Int, message: Int, folder: MailBoxFolder?): Bundle {
            val args = buildArguments(title, message)
            args.putSerializable(ARG_FOLDER, folder)
            return args
        }
    }
}
