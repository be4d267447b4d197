/*
 * Sends each sign-up step to its screen and records that step in the registration funnel. Most
 * public entry points are final. Each logs a RegistrationFunnel event, usually with the current
 * trackingFields, and then calls a protected open ...Internal hook. By default that hook hands an
 * OpenInfo from a protected create...OpenInfo factory to the inherited open(). Subclasses change
 * screens by overriding the hooks or factories, while the funnel logging stays fixed. Because the
 * event is logged before the hook runs, trackingFields reads lastFragment before open() is called
 * for the next screen.
 */
package com.vk.auth

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.vk.auth.base.VkAuthModalDialogDelegate
import com.vk.auth.enterbirthday.EnterBirthdayFragment
import com.vk.auth.entername.EnterNameFragment
import com.vk.auth.entername.RequiredNameType
import com.vk.auth.enterpassword.EnterPasswordFragment
import com.vk.auth.enterphone.EnterPhoneFragment
import com.vk.auth.enterphone.EnterPhonePresenterInfo
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.existingprofile.BaseExistingProfileFragment
import com.vk.auth.existingprofile.ExistingProfileNeedPasswordFragment
import com.vk.auth.existingprofile.ExistingProfileNoPasswordFragment
import com.vk.auth.main.RestoreReason
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.SupportReason
import com.vk.auth.main.VkAuthMetaInfo
import com.vk.auth.screendata.LibverifyScreenData
import com.vk.auth.screendata.SignUpValidationScreenData
import com.vk.auth.screendata.VkExistingProfileScreenData
import com.vk.auth.unavailable.UnavailableAccountModal
import com.vk.auth.utils.ValidatePhoneUtils
import com.vk.auth.verification.checkaccess.SmsCheckAccessFragment
import com.vk.auth.verification.email.EmailCheckFragment
import com.vk.auth.verification.libverify.LibverifyCheckFragment
import com.vk.auth.verification.sms.SmsCheckFragment
import com.vk.registration.funnels.RegistrationFunnel
import com.vk.registration.funnels.TrackingElement
import com.vk.registration.funnels.TrackingFieldsProvider
import com.vk.registration.funnels.collectInfo
import com.vk.stat.sak.scheme.SchemeStatSak
import com.vk.superapp.api.dto.auth.VkAuthCredentials
import com.vk.superapp.api.dto.auth.VkAuthProfileInfo
import com.vk.superapp.bridges.superappLinksBridge
import com.vk.superapp.core.api.models.BanInfo
import com.vk.superapp.core.api.models.SignUpIncompleteBirthday

/**
 * Passes the activity, fragment manager and container id unchanged to DefaultAuthRouter, whose
 * open() and lastFragment the methods below use.
 */
open class DefaultSignUpRouter(
    activity: FragmentActivity,
    fragmentManager: FragmentManager,
    fragmentContainerId: Int
) : DefaultAuthRouter(
    activity,
    fragmentManager,
    fragmentContainerId
), SignUpRouter {

    /**
     * Unlike the other entry points, this logs no funnel event. It calls the String? overload of
     * openConfirmEmailInternal, which is separate from the SignUpValidationScreenData overload, so
     * overriding one leaves the other unchanged.
     */
    final override fun openAccessValidate(satToken: String?) {
        openConfirmEmailInternal(satToken)
    }

    protected open fun openConfirmEmailInternal(satToken: String?) {
        open(createAccessValidateOpenInfo(satToken))
    }

    /**
     * Open, so a subclass can replace the "Not supported" toast with a real screen.
     */
    override fun openAccountMigrationUnavailable() {
        Toast.makeText(activity, "Not supported", Toast.LENGTH_LONG).show()
    }

    /**
     * Builds a modal delegate for the HAVE_ACCOUNT_SUPPORT stat screen with the contact-support
     * action turned on, then opens UnavailableAccountModal for the given phone on the activity.
     */
    override fun openAccountUnavailable(authProfileInfo: VkAuthProfileInfo, phone: String, restrictedSubject: String) {
        VkAuthModalDialogDelegate(
            screen = SchemeStatSak.EventScreen.HAVE_ACCOUNT_SUPPORT,
            shouldShowContactSupport = true
        ).let {
            UnavailableAccountModal(phone, it).open(activity)
        }
    }

    /**
     * By default this opens nothing and returns false.
     */
    override fun openOnPhoneConfirmation(askPassword: Boolean, sid: String): Boolean = false

    override fun openAvatarPicker(fragment: Fragment, requestCode: Int, enableDelete: Boolean) {
        Toast.makeText(activity, "Not supported", Toast.LENGTH_LONG).show()
    }

    /**
     * Logs the funnel event first, then calls the hook, which by default shows the base router's
     * ban screen.
     */
    final override fun openBanScreen(banInfo: BanInfo) {
        RegistrationFunnel.onProceedToBannedAccount(trackingFields)
        openBanScreenInternal(banInfo)
    }

    protected open fun openBanScreenInternal(banInfo: BanInfo) {
        super.openBanScreen(banInfo)
    }

    final override fun openConfirmEmail(signUpValidationData: SignUpValidationScreenData) {
        RegistrationFunnel.onProceedToRegistrationEmailVerify(trackingFields)
        openConfirmEmailInternal(signUpValidationData)
    }

    protected open fun openConfirmEmailInternal(signUpValidationData: SignUpValidationScreenData) {
        open(createEmailSignUpOpenInfo(signUpValidationData))
    }

    /**
     * isAdditionalSignUp chooses between the additional and the regular birthday funnel event. The
     * same flag goes into the fragment args, so the event and the screen always match.
     */
    final override fun openEnterBirthday(
        signUpIncompleteBirthday: SignUpIncompleteBirthday?,
        isAdditionalSignUp: Boolean
    ) {
        if (isAdditionalSignUp) {
            RegistrationFunnel.onProceedToBirthdayAdditional(trackingFields)
        } else {
            RegistrationFunnel.onProceedToBirthday(trackingFields)
        }
        openEnterBirthdayInternal(signUpIncompleteBirthday, isAdditionalSignUp)
    }

    protected open fun openEnterBirthdayInternal(
        signUpIncompleteBirthday: SignUpIncompleteBirthday?,
        isAdditionalSignUp: Boolean
    ) {
        open(createEnterBirthdayOpenInfo(signUpIncompleteBirthday, isAdditionalSignUp))
    }

    final override fun openEnterName(
        requiredNameType: RequiredNameType,
        needGender: Boolean,
        isAdditionalSignUp: Boolean
    ) {
        if (isAdditionalSignUp) {
            RegistrationFunnel.onProceedToNameAdditional(trackingFields)
        } else {
            RegistrationFunnel.onProceedToName(trackingFields)
        }
        openEnterNameInternal(requiredNameType, needGender, isAdditionalSignUp)
    }

    protected open fun openEnterNameInternal(
        requiredNameType: RequiredNameType,
        needGender: Boolean,
        isAdditionalSignUp: Boolean
    ) {
        open(
            createEnterNameOpenInfo(
                requiredNameType,
                needGender,
                isAdditionalSignUp
            )
        )
    }

    final override fun openEnterPassword(isAdditionalSignUp: Boolean) {
        if (isAdditionalSignUp) {
            RegistrationFunnel.onProceedToPasswordAdditional(trackingFields)
        } else {
            RegistrationFunnel.onProceedToPassword(trackingFields)
        }
        openEnterPasswordInternal(isAdditionalSignUp)
    }

    protected open fun openEnterPasswordInternal(isAdditionalSignUp: Boolean) {
        open(createEnterPasswordOpenInfo(isAdditionalSignUp))
    }

    final override fun openEnterPhone(
        sid: String?,
        preFillCountry: Country?,
        preFillPhoneWithoutCode: String?,
        authMetaInfo: VkAuthMetaInfo?
    ) {
        // The phone step logs its event without tracking fields. A non-null externalOauthService
        // selects the OAuth event, and a null authMetaInfo counts as the regular flow. By default
        // authMetaInfo only affects this choice, because createEnterPhoneSignUpOpenInfo puts only
        // sid, country and phone into the args.
        if (authMetaInfo?.externalOauthService != null) {
            RegistrationFunnel.onProceedToOAuthPhoneNumber()
        } else {
            RegistrationFunnel.onProceedToPhoneNumber()
        }
        openEnterPhoneInternal(sid, preFillCountry, preFillPhoneWithoutCode, authMetaInfo)
    }

    protected open fun openEnterPhoneInternal(
        sid: String?,
        preFillCountry: Country?,
        preFillPhoneWithoutCode: String?,
        authMetaInfo: VkAuthMetaInfo?
    ) {
        open(createEnterPhoneSignUpOpenInfo(sid, preFillCountry, preFillPhoneWithoutCode, authMetaInfo))
    }

    /**
     * askPassword decides both the funnel event here and which fragment class
     * createExistingProfileOpenInfo shows.
     */
    final override fun openExistingProfile(data: VkExistingProfileScreenData) {
        if (data.askPassword) {
            RegistrationFunnel.onProceedToExistingAccount(trackingFields)
        } else {
            RegistrationFunnel.onProceedToExistingAccountNoPassword(trackingFields)
        }
        openExistingProfileInternal(data)
    }

    protected open fun openExistingProfileInternal(data: VkExistingProfileScreenData) {
        open(createExistingProfileOpenInfo(data))
    }

    final override fun openLibverifyConfirmNumber(data: LibverifyScreenData.SignUp) {
        // Here the funnel event is logged only after the hook reports success through open()'s
        // Boolean. On false a toast is shown and no event is recorded, so an override should
        // return true only when it actually opened a screen.
        if (!openLibverifyConfirmNumberInternal(data)) {
            Toast.makeText(activity, "LibVerify validation is not supported", Toast.LENGTH_LONG).show()
        } else {
            RegistrationFunnel.onProceedToRegistrationPhoneVerifyLib(trackingFields)
        }
    }

    protected open fun openLibverifyConfirmNumberInternal(data: LibverifyScreenData.SignUp): Boolean {
        return open(createLibverifySignUpOpenInfo(data))
    }

    final override fun openPassport(accessToken: String?, authCredentials: VkAuthCredentials?) {
        RegistrationFunnel.onProceedToPassport(trackingFields)
        openPassportInternal(accessToken, authCredentials)
    }

    protected open fun openPassportInternal(accessToken: String?, authCredentials: VkAuthCredentials?) {
        super.openPassport(accessToken, authCredentials)
    }

    final override fun openRestore(restoreReason: RestoreReason) {
        RegistrationFunnel.onProceedToRestoreAccount(trackingFields)
        openRestoreInternal(restoreReason)
    }

    protected open fun openRestoreInternal(restoreReason: RestoreReason) {
        super.openRestore(restoreReason)
    }

    final override fun openSmsConfirmNumber(signUpValidationData: SignUpValidationScreenData) {
        RegistrationFunnel.onProceedToRegistrationPhoneVerify(trackingFields)
        openSmsConfirmNumberInternal(signUpValidationData)
    }

    protected open fun openSmsConfirmNumberInternal(signUpValidationData: SignUpValidationScreenData) {
        open(createSmsSignUpValidateOpenInfo(signUpValidationData))
    }

    /**
     * The support funnel event is logged in both branches. Auth-related reasons open the fixed
     * not-authorized support URI through superappLinksBridge and skip openSupportInternal, so an
     * override of that hook never receives them.
     */
    final override fun openSupport(supportReason: SupportReason) {
        RegistrationFunnel.onProceedToContactingSupport()
        if (supportReason.isAuth) {
            superappLinksBridge.openUri(activity, SupportReason.URI_FOR_NOT_AUTHORIZED)
        } else {
            openSupportInternal(supportReason)
        }
    }

    protected open fun openSupportInternal(supportReason: SupportReason) {
        super.openSupport(supportReason)
    }

    final override fun openValidatePhone(validatePhoneData: VkValidatePhoneRouterInfo) {
        // Libverify takes priority whenever libverifyScreenData is set. In that case let returns
        // Unit, so the SMS branch after ?: runs only when that data is null. It does not run when
        // opening libverify fails; that case ends in the toast instead.
        validatePhoneData.libverifyScreenData?.let {
            openLibverifyConfirmNumber(it)
        } ?: openSmsConfirmNumber(validatePhoneData.signUpValidationData)
    }

    /**
     * The access, email, libverify and SMS checks all share the VALIDATE back tag, while each
     * data-entry screen has its own tag.
     */
    protected open fun createAccessValidateOpenInfo(satToken: String?) = OpenInfo(
        fragment = SmsCheckAccessFragment(),
        backTag = "VALIDATE",
        args = SmsCheckAccessFragment.createArgsForAccessValidation(satToken)
    )

    protected open fun createEmailSignUpOpenInfo(signUpValidationData: SignUpValidationScreenData) = OpenInfo(
        fragment = EmailCheckFragment(),
        backTag = "VALIDATE",
        args = EmailCheckFragment.createArgs(signUpValidationData, signUpValidationData.sid)
    )

    protected open fun createEnterBirthdayOpenInfo(
        signUpIncompleteBirthday: SignUpIncompleteBirthday?,
        isAdditionalSignUp: Boolean
    ) = OpenInfo(
        fragment = EnterBirthdayFragment(),
        backTag = "ENTER_BIRTHDAY",
        args = EnterBirthdayFragment.createArgs(signUpIncompleteBirthday, isAdditionalSignUp)
    )

    protected open fun createEnterNameOpenInfo(
        requiredNameType: RequiredNameType,
        needGender: Boolean,
        isAdditionalSignUp: Boolean
    ) = OpenInfo(
        fragment = EnterNameFragment(),
        backTag = "ENTER_NAME",
        args = EnterNameFragment.createArgs(requiredNameType, needGender, isAdditionalSignUp)
    )

    protected open fun createEnterPasswordOpenInfo(isAdditionalSignUp: Boolean) = OpenInfo(
        fragment = EnterPasswordFragment(),
        backTag = "ENTER_PASSWORD",
        args = EnterPasswordFragment.createArgs(isAdditionalSignUp)
    )

    /**
     * Builds the sign-up presenter info from sid and the two prefill values, either of which may
     * be null.
     */
    protected open fun createEnterPhoneSignUpOpenInfo(
        sid: String?,
        preFillCountry: Country?,
        preFillPhoneWithoutCode: String?,
        authMetaInfo: VkAuthMetaInfo?
    ) = OpenInfo(
        fragment = EnterPhoneFragment(),
        backTag = "ENTER_PHONE",
        args = EnterPhoneFragment.createArgs(EnterPhonePresenterInfo.SignUp(sid, preFillCountry, preFillPhoneWithoutCode))
    )

    protected open fun createExistingProfileOpenInfo(data: VkExistingProfileScreenData): OpenInfo {
        // Both fragment classes get the same args: askPassword true gives the need-password
        // screen, and false gives the no-password one.
        val args = BaseExistingProfileFragment.createArgs(data)
        val existingProfileFragment: BaseExistingProfileFragment = if (data.askPassword) {
            ExistingProfileNeedPasswordFragment()
        } else {
            ExistingProfileNoPasswordFragment()
        }
        return OpenInfo(
            fragment = existingProfileFragment,
            backTag = "EXISTING_PROFILE",
            args = args
        )
    }

    /**
     * Unlike the other factories, the libverify args also need the activity as a Context.
     */
    protected open fun createLibverifySignUpOpenInfo(data: LibverifyScreenData.SignUp) = OpenInfo(
        fragment = LibverifyCheckFragment(),
        backTag = "VALIDATE",
        args = LibverifyCheckFragment.createArgs(activity, data)
    )

    /**
     * The first code state comes from ValidatePhoneUtils.getCodeState on the validation result,
     * and the sid is read from the same data object.
     */
    protected open fun createSmsSignUpValidateOpenInfo(signUpValidationData: SignUpValidationScreenData) = OpenInfo(
        fragment = SmsCheckFragment(),
        backTag = "VALIDATE",
        args = SmsCheckFragment.createArgsForSignUp(
            validationData = signUpValidationData,
            sid = signUpValidationData.sid,
            codeState = ValidatePhoneUtils.getCodeState(signUpValidationData.validationResult)
        )
    )

    /**
     * This is recomputed on every read. If lastFragment implements TrackingFieldsProvider, it
     * supplies pairs of element and value lambda. If it is not a provider or returns null, the
     * fields come from DefaultAuthActivity instead. If neither applies, null is passed to
     * collectInfo.
     */
    protected val trackingFields: ArrayList<SchemeStatSak.RegistrationFieldItem>?
        get() {
            val fields: List<Pair<TrackingElement.Registration, () -> String>>? =
                (lastFragment as? TrackingFieldsProvider)?.actualFields()
                    ?: ((activity as? DefaultAuthActivity)?.activityActualFields())
            return fields.collectInfo()
        }

    companion object
}
