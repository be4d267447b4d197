package com.vk.auth.enterphone

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.vk.auth.common.R
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setOnClickListenerWithLock
import com.vk.core.extensions.setVisible
import com.vk.core.util.Screen
import ru.pelraro.ui.fragments.AfterVkcRegistrationLibverifyFragment

/**
 * The phone step of sign-up, with the country and number to pre-fill. A phone number goes on to
 * the registration of the mailbox (AfterVkcRegistrationLibverifyFragment, whose account needs no
 * phone confirmation of its own); anything else is refused on the screen.
 */
class EnterPhoneFragment : Fragment() {

    private lateinit var phoneView: EditText
    private lateinit var errorView: TextView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val info = arguments?.getSerializable("presenterInfo") as? EnterPhonePresenterInfo.SignUp
        phoneView = EditText(context).apply {
            setHint(R.string.reg_phone_hint)
            inputType = InputType.TYPE_CLASS_PHONE
            setText(info?.preFillCountry?.let { "+" + it.phoneCode }.orEmpty() + info?.preFillPhoneWithoutCode.orEmpty())
        }
        errorView = TextView(context).apply {
            setText(R.string.vk_auth_incorrect_phone)
            setGone()
        }
        val continueButton = Button(context).apply {
            setText(R.string.reg_next)
            setOnClickListenerWithLock { onContinueClick() }
        }
        val padding = Screen.dp(16)
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            listOf(phoneView, errorView, continueButton).forEach { addView(it) }
        }
    }

    /** A phone number has 10 to 15 digits, with a "+" before them or not, whatever separates them. */
    private fun onContinueClick() {
        if (!phoneView.text.toString().replace(Regex("[^+0-9]"), "").matches(Regex("\\+?[0-9]{10,15}"))) {
            errorView.setVisible()
            return
        }
        errorView.setGone()
        parentFragmentManager.beginTransaction()
            .replace(id, AfterVkcRegistrationLibverifyFragment.newInstance(null, null, true), "REGISTRATION")
            .addToBackStack("REGISTRATION")
            .commit()
    }

    companion object {
        fun createArgs(info: EnterPhonePresenterInfo) = Bundle(1).apply {
            putSerializable("presenterInfo", info)
        }
    }
}
