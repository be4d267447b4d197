/*
 * Shows a registration screen built on RegistrationLibverifyFragment that, unless the
 * standard-card flag is set, hides the main form and shows a compact card filled from known
 * social-auth fields and the auth library's profile info. newInstance packs the signup token,
 * known fields and flag into arguments. onCreateView reads them back, storing the known fields
 * that fillKnownFields then prefers over its own argument. In compact mode, validation is reduced
 * to the email check and the agreement checkbox is treated as ticked. The views map is emptied
 * whenever the view is destroyed.
 */
package ru.pelraro.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.bumptech.glide.request.RequestOptions
import com.my.mail.R
import com.vk.auth.main.VkClientAuthLib

import java.text.SimpleDateFormat
import java.util.GregorianCalendar

import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback
import ru.pelraro.imageloader.ImageLoaderRepository
import ru.pelraro.imageloader.RoundedImageView
import ru.pelraro.registration.request.SocialAuthKnownFields
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.Locator

@LogConfig(logTag = "RegistrationMailRuVkcFragment", logLevel = Level.V)
class AfterVkcRegistrationLibverifyFragment : RegistrationLibverifyFragment() {

    private val views = mutableMapOf<Int, View>()
    /**
     * Read from the arguments on every access, so it is false when no arguments were set.
     */
    private val isStdRegistrationCard: Boolean get() = arguments?.getBoolean("extra_std_registration_card") ?: false
    /**
     * Filled in onCreateView from the "known_fields" argument. When it is non-null, its values
     * replace whatever is passed to fillKnownFields.
     */
    private var knownFields: SocialAuthKnownFields? = null

    override fun isNativeLayoutEnabled(): Boolean = false

    override fun clearViews() {
        views.clear()
    }

    /**
     * In compact mode only the email check decides the result. An already existing email adds an
     * error message but does not by itself turn the result false.
     */
    override fun isAccountDataValid(): Boolean =
        if (isStdRegistrationCard) super.isAccountDataValid()
        else {
            mEmailCheck.run {
                val isEmailValid = checkValue()
                if (isEmailValid) mEmailRegView.showError(false) else emailValidatorFailed()
                if (mIsEmailExist) errors.addError(getString(R.string.reg_err_email_already_exists))
                isEmailValid
            }
        }

    /**
     * Always true here, so the agreement checkbox state is never consulted.
     */
    override fun isUserAgreementCheckBoxChecked(): Boolean = true

    override fun fillKnownFields(fieldValues: SocialAuthKnownFields.KnownFieldValues) {
        // The stored known fields win; the passed values are used only when no fields came with
        // the arguments.
        val values = knownFields?.fieldValues ?: fieldValues
        super.fillKnownFields(values)

        // The standard card stops after the base filling, leaving the compact-card views
        // untouched.
        if (isStdRegistrationCard) return

        view?.findViewById<TextView>(R.id.tvRegCreateVkIdTitle)?.visibility = View.VISIBLE
        val vkcAvatarImageView = view?.findViewById<RoundedImageView>(R.id.vkc_avatar_view)
        vkcAvatarImageView?.let {
            Locator.from(context)
                .locate(ImageLoaderRepository::class.java)
                .getImageLoader()
                .loadBitmap(
                    VkClientAuthLib.profileInfo?.photo200,
                    BaseBitmapDownloadedCallback(it),
                    RequestOptions().placeholder(R.drawable.ic_avatar_placeholder),
                    context,
                    null
                )
        }
        values.run {
            if (!firstName.isNullOrEmpty())
                // Set only when a first name exists, and the first and last names are joined by
                // one space.
                view?.findViewById<TextView>(R.id.vkc_reg_username)?.setText("$firstName $lastName")
            if (!gender.isNullOrEmpty()) {
                // "f" and "w" both stand for female
                when (gender) {
                    "f" ->
                        view?.findViewById<TextView>(R.id.vkc_reg_gender)
                            ?.setText(resources.getString(R.string.vk_auth_sign_up_gender_female))
                    "m" ->
                        view?.findViewById<TextView>(R.id.vkc_reg_gender)
                            ?.setText(resources.getString(R.string.vk_auth_sign_up_gender_male))
                    "w" ->
                        view?.findViewById<TextView>(R.id.vkc_reg_gender)
                            ?.setText(resources.getString(R.string.vk_auth_sign_up_gender_female))
                }
            }
            // The birthday month is 1-based while GregorianCalendar expects 0-based months, hence
            // the minus one. For example, month 3 becomes 2, which is March, so day 5 of 1990
            // prints as "05 Mar 1990" (the month name follows the default locale). Unlike the
            // other fields, this text is set without an emptiness check.
            view?.findViewById<TextView>(R.id.vkc_reg_birth)?.text =
                SimpleDateFormat("dd MMM yyyy").format(
                    GregorianCalendar(
                        birthday.year,
                        birthday.month - 1,
                        birthday.day
                    ).time
                )
            VkClientAuthLib.profileInfo?.phone?.let {
                view?.findViewById<TextView>(R.id.vkc_reg_phone)?.text = it
            }
            // Only when both login and domain are non-blank are they filled in and locked against
            // editing. The domain is shown with an "@" prefix.
            if (!login.isNullOrBlank() && !domain.isNullOrBlank()) {
                loginView.setText(login)
                this@AfterVkcRegistrationLibverifyFragment.setDomain("@$domain")
                loginView.isEnabled = false
                disableDomain()
            }
        }
    }

    /**
     * Maps server field names to the compact layout's containers, except password, which uses the
     * shared password container.
     */
    override fun getContainerIdsByField() = mapOf(
        "first_name" to R.id.vkc_full_name_container,
        "birthday" to R.id.vkc_birthday_container,
        "gender" to R.id.vkc_gender_container,
        "password" to R.id.password_container,
        "phone" to R.id.vkc_phone_container
    )

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Compact mode swaps the main form boxes for the compact box and enables the next button
        // at once.
        if (!isStdRegistrationCard) {
            view?.run {
                findViewById<View>(R.id.main_reg_form_box).visibility = View.GONE
                findViewById<View>(R.id.bottom_main_reg_form_box).visibility = View.GONE
                findViewById<View>(R.id.vkc_reg_form_box).visibility = View.VISIBLE
                findViewById<Button>(R.id.next).isEnabled = true
            }
        }

        arguments?.run {
            // Defaults to an empty string, and a blank token leaves the account data's existing
            // prepare token unchanged.
            val token = getString("signup_token", "")
            knownFields = getSerializable("known_fields") as SocialAuthKnownFields?
            if (!token.isNullOrBlank()) {
                accountData.signupPrepareToken = token
            }
        }
        freeAccess = true
        // This analytics event fires on every view creation, including recreation.
        MailAppDependencies.analytics(context).onAfterVkRegOpened()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    companion object {
        /**
         * Lets Java callers invoke it as a static method.
         */
        @JvmStatic
        fun newInstance(
            token: String?,
            knownFields: SocialAuthKnownFields?,
            stdRegistrationCard: Boolean
        ): Fragment = AfterVkcRegistrationLibverifyFragment().apply {
            // These keys must match the ones read in isStdRegistrationCard and onCreateView.
            arguments = Bundle().apply {
                putString("signup_token", token)
                putSerializable("known_fields", knownFields)
                putBoolean("extra_std_registration_card", stdRegistrationCard)
            }
        }
    }
}
