/*
 * Shows an alert dialog with one text field, filled with the current name, and a title taken from
 * the arguments. Cancel sends the cancel result at once; OK trims the text and, if a validator was
 * given and it reports an error, shows the error on the field. Otherwise the result intent goes to
 * the receiver and the dialog closes. All inputs come from the bundle built by newInstance.
 */
package ru.pelraro.ui.dialogs

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.my.mail.R
import ru.pelraro.registration.validator.UserDataValidator
import ru.pelraro.ui.RequestCode
import ru.pelraro.utils.ResourceProvider

/**
 * Asks for a new first or last name of an account. The validator checks the entered name; a valid
 * one is returned with RESULT_OK in "arg_name", with the account in "arg_login" and the former
 * name in "arg_prev_name".
 */
class AccountChangeNameDialog : ResultReceiverDialog() {

    /**
     * Results go to this fragment with the given request code.
     */
    fun setResultTarget(fragment: Fragment, requestCode: RequestCode) {
        setTargetFragmentWithCode(fragment, requestCode)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val input = EditText(requireActivity()).apply {
            setSingleLine(true)
            setText(args.getString(ARG_PREV_NAME))
        }
        val dialog = AlertDialog.Builder(requireActivity())
            .setTitle(args.getInt(ARG_TITLE))
            .setView(input)
            .setPositiveButton(R.string.ok, null)
            .setNegativeButton(R.string.cancel) { _, _ -> sendCancelResult() }
            .create()
        // The positive button is wired after show, so that an invalid name keeps the dialog open.
        dialog.setOnShowListener {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { onOk(dialog, input) }
        }
        return dialog
    }

    @Suppress("UNCHECKED_CAST")
    private fun onOk(dialog: Dialog, input: EditText) {
        // Because of the trim, "  Ann " is checked and returned as "Ann".
        val name = input.text.toString().trim()
        // With no validator any name passes, an empty one too.
        val validator = requireArguments().getSerializable(ARG_VALIDATOR) as UserDataValidator<String>?
        val result = validator?.getValidationResult(name)
        if (result != null && result.isError()) {
            // The error text comes from the validator, resolved through the adapter below.
            input.error = result.getErrorMessage(resources())
            return
        }
        // The login and former name come back unchanged from the arguments, next to the new name.
        sendResultData(Activity.RESULT_OK, Intent()
            .putExtra(ARG_LOGIN, requireArguments().getString(ARG_LOGIN))
            .putExtra(ARG_NAME, name)
            .putExtra(ARG_PREV_NAME, requireArguments().getString(ARG_PREV_NAME)))
        dialog.dismiss()
    }

    /**
     * Adapts the fragment's context to ResourceProvider; requireContext is called at each lookup.
     */
    private fun resources(): ResourceProvider = object : ResourceProvider {
        override fun getString(resId: Int): String = requireContext().getString(resId)
        override fun getString(resId: Int, vararg args: Any): String = requireContext().getString(resId, *args)
    }

    companion object {
        private const val ARG_TITLE = "arg_title"
        private const val ARG_LOGIN = "arg_login"
        private const val ARG_NAME = "arg_name"
        private const val ARG_PREV_NAME = "arg_prev_name"
        private const val ARG_VALIDATOR = "arg_validator"

        @JvmStatic
        fun newInstance(title: Int, login: String, name: String, validator: UserDataValidator<*>?): AccountChangeNameDialog =
            AccountChangeNameDialog().apply {
                arguments = Bundle().apply {
                    putInt(ARG_TITLE, title)
                    putString(ARG_LOGIN, login)
                    putString(ARG_PREV_NAME, name)
                    // The validator goes into the bundle as a Serializable and may be null.
                    putSerializable(ARG_VALIDATOR, validator)
                }
            }
    }
}
