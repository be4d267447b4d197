/*
 * Shows one button that first asks for the account's deletion and, once the view model reports a
 * code sent, reveals a numeric field so the same button then submits that code. The fragment is
 * the view of DeleteAccountViewModel: clicks go to it as requestDeleteAccount or confirmCode, and
 * its outcomes come back as showCodeInput, onAccountDeleted or showError. The codeSent flag is the
 * only state that decides which step a click takes, and the account always comes from the
 * arguments written by newInstance.
 */
package ru.pelraro.ui.fragments.mailbox

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Toast
import com.my.mail.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.logic.content.RequestError
import ru.pelraro.march.viewmodel.obtainViewModel
import ru.pelraro.uikit.reporter.ErrorReporter

/**
 * Deletes the account given in the arguments: the request sends a code, the code confirms it.
 */
@AndroidEntryPoint
class DeleteAccountFragment : Hilt_DeleteAccountFragment(), DeleteAccountViewModel.View {

    @Inject
    lateinit var mAnalytics: MailAppAnalytics

    @Inject
    lateinit var mErrorReporter: ErrorReporter

    @Inject
    lateinit var mImageLoaderRepository: ImageLoaderRepository

    private lateinit var viewModel: DeleteAccountViewModel
    private lateinit var codeInput: EditText
    private lateinit var actionButton: Button
    /**
     * False until showCodeInput runs; from then on it stays true, so every later click confirms a
     * code instead of asking for deletion again.
     */
    private var codeSent = false

    /**
     * Read from the arguments on each use; a missing entry gives an empty string, while
     * requireArguments throws when the fragment has no arguments at all.
     */
    private val account: String
        get() = requireArguments().getString(ARG_ACCOUNT, "")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Made in onCreate so the model exists before onCreateView wires the button that calls it;
        // the accessor found from the activity is passed along with this fragment as the view.
        viewModel = obtainViewModel(this, DeleteAccountViewModel::class.java, this,
            findInteractorAccessor(requireActivity()))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        codeInput = EditText(context).apply {
            inputType = InputType.TYPE_CLASS_NUMBER
            // Hidden until a code has been sent, so the first screen shows only the button.
            visibility = View.GONE
        }
        actionButton = Button(context).apply {
            setText(R.string.delete_account)
            setOnClickListener { onActionClick() }
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(codeInput)
            addView(actionButton)
        }
    }

    private fun onActionClick() {
        if (codeSent) {
            viewModel.confirmCode(account, codeInput.text.toString())
        } else {
            viewModel.requestDeleteAccount(account)
        }
    }

    /**
     * Marks the code step and shows the field; the code length and wait time are not used here.
     */
    override fun showCodeInput(codeLength: Int?, waitSeconds: Int?) {
        codeSent = true
        codeInput.visibility = View.VISIBLE
        codeInput.requestFocus()
    }

    override fun onAccountDeleted() {
        // Closes the hosting activity; when the fragment is no longer attached, activity is null
        // and nothing happens.
        activity?.finish()
    }

    override fun showError(error: RequestError) {
        // Every error gets the same short toast; the error's details are not shown.
        Toast.makeText(requireContext(), R.string.operation_unsuccess, Toast.LENGTH_SHORT).show()
    }

    companion object {
        private const val ARG_ACCOUNT = "account"

        @JvmStatic
        fun newInstance(account: String) = DeleteAccountFragment().apply {
            arguments = Bundle().apply { putString(ARG_ACCOUNT, account) }
        }
    }
}
