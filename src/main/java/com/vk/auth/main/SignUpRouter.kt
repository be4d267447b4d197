/*
 * Declares the navigation calls that sign-up needs on top of the sign-in calls it inherits from
 * AuthRouter. There is one method per screen, each taking the data that screen starts from. The
 * data screens for name, birthday and password each take an isAdditionalSignUp flag, which the
 * implementation receives as given.
 */
package com.vk.auth.main

import androidx.fragment.app.Fragment
import com.vk.auth.VkValidatePhoneRouterInfo
import com.vk.auth.enterphone.choosecountry.Country
import com.vk.auth.entername.RequiredNameType
import com.vk.auth.screendata.LibverifyScreenData
import com.vk.auth.screendata.SignUpValidationScreenData
import com.vk.auth.screendata.VkExistingProfileScreenData
import com.vk.superapp.api.dto.auth.VkAuthProfileInfo
import com.vk.superapp.core.api.models.SignUpIncompleteBirthday

/** Opens the screens of sign-up. */
interface SignUpRouter : AuthRouter {

    /** The sign-up screens that collect data, in the order [VkClientAuthLibConfig.signUpScreensOrder] gives. */
    enum class DataScreen { NAME, BIRTHDAY, PASSWORD }

    fun openAccessValidate(satToken: String?)

    fun openAccountMigrationUnavailable()

    fun openAccountUnavailable(authProfileInfo: VkAuthProfileInfo, phone: String, restrictedSubject: String)

    /** False when no confirmation screen was opened. */
    fun openOnPhoneConfirmation(askPassword: Boolean, sid: String): Boolean

    /**
     * requestCode lets fragment tell the picker's result apart when it comes back; enableDelete is
     * passed on to the picker.
     */
    fun openAvatarPicker(fragment: Fragment, requestCode: Int, enableDelete: Boolean)

    fun openConfirmEmail(signUpValidationData: SignUpValidationScreenData)

    fun openEnterBirthday(signUpIncompleteBirthday: SignUpIncompleteBirthday?, isAdditionalSignUp: Boolean)

    fun openEnterName(requiredNameType: RequiredNameType, needGender: Boolean, isAdditionalSignUp: Boolean)

    fun openEnterPassword(isAdditionalSignUp: Boolean)

    /**
     * Every argument is nullable, so the phone screen can open blank or prefilled with a country,
     * a number without its country code, a session id and meta info.
     */
    fun openEnterPhone(sid: String?, preFillCountry: Country?, preFillPhoneWithoutCode: String?, authMetaInfo: VkAuthMetaInfo?)

    fun openExistingProfile(data: VkExistingProfileScreenData)

    fun openLibverifyConfirmNumber(data: LibverifyScreenData.SignUp)

    fun openSmsConfirmNumber(signUpValidationData: SignUpValidationScreenData)

    fun openValidatePhone(validatePhoneData: VkValidatePhoneRouterInfo)
}
