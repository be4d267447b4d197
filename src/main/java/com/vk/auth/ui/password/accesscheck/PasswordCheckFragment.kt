package com.vk.auth.ui.password.accesscheck

import android.app.Dialog
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.vk.auth.common.R
import com.vk.superapp.api.core.SuperappApiCore
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import org.json.JSONObject

/**
 * Asks the signed-in user for the password before a sensitive action; the action of the init
 * structure runs only when the server (auth.checkPassword) accepts it.
 */
class PasswordCheckFragment : DialogFragment() {

    private var initStructure: PasswordCheckInitStructure? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The init structure (its action) is not kept when the dialog is recreated, so a
        // recreated dialog closes rather than offering an OK that does nothing.
        if (initStructure == null) dismissAllowingStateLoss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val input = EditText(requireContext()).apply {
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        return AlertDialog.Builder(requireContext())
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ -> check(input.text.toString()) }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    private fun check(password: String) {
        val structure = initStructure ?: return
        val appContext = requireContext().applicationContext
        Single.fromCallable {
            SuperappApiCore.apiManager.execute("auth.checkPassword", mapOf("password" to password)) {
                JSONObject(it).optInt("response") == 1
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ accepted ->
                if (accepted) structure.onConfirmed() else Toast.makeText(appContext, R.string.vk_auth_error, Toast.LENGTH_LONG).show()
            }, {
                Toast.makeText(appContext, R.string.vk_auth_error, Toast.LENGTH_LONG).show()
            })
    }

    companion object {
        fun getInstance(initStructure: PasswordCheckInitStructure): PasswordCheckFragment =
            PasswordCheckFragment().apply { this.initStructure = initStructure }
    }
}
