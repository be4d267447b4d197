/*
 * Keeps the name step's input in the shared sign-up data rather than in the presenter, so a
 * reattached view is refilled from it and later steps read it there. Each edit of a name or the
 * gender rechecks the continue button against requiredNameType and needGender. Continuing opens
 * whichever data screen follows NAME in VkClientAuthLib.signUpScreensOrder.
 */
package com.vk.auth.entername

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vk.auth.base.BaseAuthPresenter
import com.vk.auth.internal.SignUpDataHolder.Gender
import com.vk.auth.main.AuthStatSender
import com.vk.auth.main.SignUpRouter
import com.vk.auth.main.VkClientAuthLib

/**
 * The name step of sign-up: keeps the names and gender in the sign-up data, allows continuing
 * once the required names are there, and goes on to the next data step.
 */
class EnterNamePresenter(
    savedInstanceState: Bundle?,
    private val requiredNameType: RequiredNameType,
    private val needGender: Boolean
) : BaseAuthPresenter<EnterNameView>() {

    override fun getAuthScreen(): AuthStatSender.Screen = AuthStatSender.Screen.SIGN_UP_NAME

    override fun attachView(view: EnterNameView) {
        super.attachView(view)
        // Refills the view from the shared data, so the values survive the view being recreated.
        view.updateFirstName(signUpData.firstName)
        view.updateLastName(signUpData.lastName)
        view.setAvatar(signUpData.avatarUri)
        showGender()
        // Sets the lock state at once, before any edit.
        updateContinueButton()
    }

    fun setFirstName(firstName: String) {
        // Trimmed, so a name made only of spaces counts as blank.
        signUpData.firstName = firstName.trim()
        updateContinueButton()
    }

    fun setLastName(lastName: String) {
        signUpData.lastName = lastName.trim()
        updateContinueButton()
    }

    fun onGenderMaleClick() = setGender(Gender.MALE)

    fun onGenderFemaleClick() = setGender(Gender.FEMALE)

    /** A gender the user chose stays; the names alone choose none. */
    fun predictGender(firstName: String, lastName: String) {
        if (signUpData.gender == Gender.UNDEFINED) showGender()
    }

    fun onAvatarClick(fragment: Fragment) {
        authRouter.openAvatarPicker(fragment, REQUEST_CODE_AVATAR, signUpData.avatarUri != null)
    }

    /** A full name needs two words; otherwise the next data step after the name opens. */
    fun onContinueClick() {
        // Example: "Anna  Maria" splits into "Anna", "" and "Maria", two non-blank words, and
        // passes; "Anna" has one word and shows the error.
        if (requiredNameType == RequiredNameType.FULL_NAME && signUpData.firstName.orEmpty().split(' ').count { it.isNotBlank() } < 2) {
            view?.showShortFullNameError()
            return
        }
        // If NAME is not in the order, indexOf gives -1 and index 0 is checked; past the end,
        // getOrNull gives null, which opens the password step.
        val order = VkClientAuthLib.signUpScreensOrder
        when (order.getOrNull(order.indexOf(SignUpRouter.DataScreen.NAME) + 1)) {
            // No known birthday to pre-fill, and this is not an additional sign-up.
            SignUpRouter.DataScreen.BIRTHDAY -> authRouter.openEnterBirthday(null, false)
            else -> authRouter.openEnterPassword(false)
        }
    }

    private fun setGender(gender: Gender) {
        signUpData.gender = gender
        showGender()
        updateContinueButton()
    }

    private fun showGender() {
        // Covers all three genders, so the view always shows the stored state.
        when (signUpData.gender) {
            Gender.MALE -> view?.selectMale()
            Gender.FEMALE -> view?.selectFemale()
            Gender.UNDEFINED -> view?.unselectGender()
        }
    }

    private fun updateContinueButton() {
        val namesFilled = when (requiredNameType) {
            RequiredNameType.WITHOUT_NAME -> true
            RequiredNameType.FULL_NAME -> !signUpData.firstName.isNullOrBlank()
            RequiredNameType.FIRST_AND_LAST_NAME -> !signUpData.firstName.isNullOrBlank() && !signUpData.lastName.isNullOrBlank()
        }
        // Example: with needGender true and gender UNDEFINED the button stays locked, even when
        // the names are filled.
        val genderFilled = !needGender || signUpData.gender != Gender.UNDEFINED
        view?.lockContinueButton(!(namesFilled && genderFilled))
    }

    private companion object {
        /**
         * Request code passed to the router with the avatar picker request.
         */
        const val REQUEST_CODE_AVATAR = 13
    }
}
