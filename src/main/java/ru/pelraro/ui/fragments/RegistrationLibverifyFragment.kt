package ru.pelraro.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.my.mail.R

import ru.pelraro.arbiter.RequestArbiter
import ru.pelraro.arbiter.SuccessObserver
import ru.pelraro.mailbox.cmd.CommandStatus
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.registration.request.RegistrationCommand
import ru.pelraro.registration.request.SocialAuthKnownFields
import ru.pelraro.serverapi.TornadoResponseProcessor
import ru.pelraro.ui.auth.MailRuLoginActivity
import ru.pelraro.ui.registration.ConfirmationMailRuActivity
import ru.pelraro.utils.Locator
import ru.pelraro.registration.ui.AccountData
import ru.pelraro.registration.validator.NameValidator
import ru.pelraro.registration.validator.SurnameValidator
import ru.pelraro.registration.validator.UserDataValidator
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.utils.ContextResourceProvider

/**
 * The form of a new mailbox: first and last name, gender, the address (login and domain), the
 * password and the acceptance of the user agreement. The phone is confirmed afterwards (libverify);
 * with [freeAccess] the account may be created without that confirmation. Next stays disabled until
 * the agreement is accepted; a click checks the form and lists what is wrong.
 */
@LogConfig(logTag = "RegistrationLibverifyFragment", logLevel = Level.V)
open class RegistrationLibverifyFragment : Fragment() {

    /**
     * What the form gathers for the new account, the sign-up token of the prepared registration
     * among it.
     */
    val accountData = AccountData()

    /**
     * True when the account may be created without confirming a phone.
     */
    var freeAccess = false

    protected lateinit var loginView: EditText
    protected lateinit var mEmailRegView: RegFieldView
    protected lateinit var mEmailCheck: FieldCheck

    /**
     * Set when the server answered that the address is taken; it stays until the login changes.
     */
    protected var mIsEmailExist = false
    protected val errors = RegistrationErrors()

    private lateinit var domainView: TextView
    private lateinit var firstNameView: EditText
    private lateinit var lastNameView: EditText
    private lateinit var maleView: RadioButton
    private lateinit var femaleView: RadioButton
    private lateinit var passwordView: EditText
    private lateinit var agreementView: CheckBox
    private lateinit var errorsView: TextView

    /**
     * True when the phone is confirmed by libverify's own screens after this form; false when the
     * phone is already known, and the form shows it in its container.
     */
    protected open fun isNativeLayoutEnabled(): Boolean = true

    /**
     * Drops views a subclass keeps; the form itself keeps none beyond its fields.
     */
    protected open fun clearViews() {
    }

    /**
     * Checks every field; each failing one adds its message to [errors] and marks its view.
     */
    protected open fun isAccountDataValid(): Boolean {
        val resourceProvider = ContextResourceProvider.from(requireContext())
        var isValid = true
        listOf(
            firstNameView to NameValidator(resourceProvider),
            lastNameView to SurnameValidator(resourceProvider)
        ).forEach { (field, validator) ->
            val result: UserDataValidator.Result = validator.getValidationResult(field.text.toString())
            if (result.isError()) {
                isValid = false
                field.error = result.getErrorMessage(resourceProvider)
                errors.addError(result.getErrorMessage(resourceProvider).orEmpty())
            }
        }
        if (mEmailCheck.checkValue()) {
            mEmailRegView.showError(false)
        } else {
            emailValidatorFailed()
            isValid = false
        }
        if (mIsEmailExist) {
            mEmailRegView.showError(true)
            errors.addError(getString(R.string.reg_err_email_already_exists))
            isValid = false
        }
        if (passwordView.text.length < MIN_PASSWORD_LENGTH) {
            errors.addError(getString(R.string.reg_err_password_too_short))
            isValid = false
        }
        if (!isUserAgreementCheckBoxChecked()) {
            errors.addError(getString(R.string.reg_err_agreement_not_accepted))
            isValid = false
        }
        return isValid
    }

    protected fun emailValidatorFailed() {
        mEmailRegView.showError(true)
        errors.addError(getString(R.string.vk_auth_incorrect_login))
    }

    protected open fun isUserAgreementCheckBoxChecked(): Boolean = agreementView.isChecked

    /**
     * Fills the fields of the standard form with what a social sign-in told; fields it did not
     * tell keep what the user typed.
     */
    open fun fillKnownFields(fieldValues: SocialAuthKnownFields.KnownFieldValues) {
        fieldValues.firstName?.let { firstNameView.setText(it) }
        fieldValues.lastName?.let { lastNameView.setText(it) }
        when (fieldValues.gender) {
            "m" -> maleView.isChecked = true
            "f", "w" -> femaleView.isChecked = true
        }
        fieldValues.login?.let { loginView.setText(it) }
        fieldValues.domain?.let { setDomain("@$it") }
    }

    fun setDomain(domain: String) {
        domainView.text = domain
    }

    /**
     * Locks the domain so that the address cannot be changed.
     */
    fun disableDomain() {
        domainView.isEnabled = false
    }

    /**
     * Known-field names mapped to the containers of the form that show them.
     */
    protected open fun getContainerIdsByField(): Map<String, Int> = mapOf(
        "first_name" to R.id.reg_full_name_container,
        "last_name" to R.id.reg_full_name_container,
        "gender" to R.id.reg_gender_container,
        "login" to R.id.reg_login_container,
        "password" to R.id.password_container
    )

    /**
     * Hides the containers of the named fields; names without a container are skipped.
     */
    fun hideFields(fields: List<String>) {
        val containers = getContainerIdsByField()
        fields.mapNotNull { containers[it] }.forEach { view?.findViewById<View>(it)?.visibility = View.GONE }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_registration_libverify, container, false)
        firstNameView = view.findViewById(R.id.reg_first_name)
        lastNameView = view.findViewById(R.id.reg_last_name)
        maleView = view.findViewById(R.id.reg_gender_male)
        femaleView = view.findViewById(R.id.reg_gender_female)
        loginView = view.findViewById(R.id.reg_login)
        domainView = view.findViewById(R.id.reg_domain)
        domainView.text = getString(R.string.reg_default_domain)
        passwordView = view.findViewById(R.id.reg_password)
        agreementView = view.findViewById(R.id.reg_user_agreement)
        errorsView = view.findViewById(R.id.reg_errors)
        mEmailRegView = RegFieldView(loginView, getString(R.string.vk_auth_incorrect_login))
        mEmailCheck = FieldCheck { LOGIN_PATTERN.matches(loginView.text.toString()) }
        view.findViewById<View>(R.id.vkc_phone_container).visibility =
            if (isNativeLayoutEnabled()) View.GONE else View.VISIBLE

        val next = view.findViewById<Button>(R.id.next)
        next.isEnabled = agreementView.isChecked
        agreementView.setOnCheckedChangeListener { _, isChecked -> next.isEnabled = isChecked }
        loginView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                mIsEmailExist = false
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        next.setOnClickListener { onNextClicked() }
        return view
    }

    private fun onNextClicked() {
        errors.clear()
        val isValid = isAccountDataValid()
        showErrors()
        log.d("Account data valid: $isValid, free access: $freeAccess")
        if (isValid) {
            register()
        }
    }

    private fun showErrors() {
        errorsView.text = errors.toString()
        errorsView.visibility = if (errors.isEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Asks the server for the mailbox of the form. A created one goes on to its phone step, or with
     * [freeAccess] to the sign-in with its address; a taken address is marked on the form.
     */
    private fun register() {
        val gender = if (maleView.isChecked) "m" else if (femaleView.isChecked) "f" else ""
        val params = RegistrationCommand.Params(firstNameView.text.toString(), lastNameView.text.toString(), gender,
            loginView.text.toString() + domainView.text, passwordView.text.toString())
        val app = requireContext().applicationContext
        RegistrationCommand(app, params)
            .execute(Locator.locate(app, RequestArbiter::class.java))
            .observe(Schedulers.mainThread(), object : SuccessObserver<CommandStatus<*>>() {
                override fun onDone(value: CommandStatus<*>?) {
                    val activity = activity ?: return
                    if (value is CommandStatus.OK) {
                        // The phone of the new mailbox is confirmed before its sign-in, unless
                        // the account may go without.
                        activity.startActivity(if (freeAccess) {
                            Intent(activity, MailRuLoginActivity::class.java).putExtra("account_login", value.data as String)
                        } else {
                            ConfirmationMailRuActivity.createIntent(activity, value.data as String, passwordView.text.toString())
                        })
                        activity.finish()
                        return
                    }
                    errors.clear()
                    if ((value?.data as? TornadoResponseProcessor.ErrorForFlurry)?.reason == RegistrationCommand.ERROR_EMAIL_EXISTS) {
                        mIsEmailExist = true
                    }
                    isAccountDataValid()
                    if (errors.isEmpty()) errors.addError(getString(R.string.reg_err_server))
                    showErrors()
                }
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    /**
     * Runs its check over the current value of a field.
     */
    class FieldCheck(private val check: () -> Boolean) {

        fun checkValue(): Boolean = check()
    }

    /**
     * A field that shows [message] as its error while marked.
     */
    class RegFieldView(private val field: TextView, private val message: String) {

        fun showError(show: Boolean) {
            field.error = if (show) message else null
        }
    }

    /**
     * The messages of a check, one a line in the order they were added.
     */
    class RegistrationErrors {

        private val messages = mutableListOf<String>()

        fun addError(message: String) {
            messages.add(message)
        }

        fun clear() = messages.clear()

        fun isEmpty(): Boolean = messages.isEmpty()

        override fun toString(): String = messages.joinToString("\n")
    }

    companion object {
        private val log = Log.getLog(RegistrationLibverifyFragment::class.java)
        private const val MIN_PASSWORD_LENGTH = 6
        private val LOGIN_PATTERN = Regex("[A-Za-z0-9][A-Za-z0-9._-]*")
    }
}
