/*
 * Contract for a name-entry screen whose caller sets avatar and texts, fills, locks or selects
 * name and gender inputs, and flags a too-short full name.
 */
package com.vk.auth.entername

import android.net.Uri

import com.vk.auth.base.AuthView

interface EnterNameView : AuthView {

    /**
     * Names the inputs that lockFields can lock.
     */
    enum class FieldTypes {
        FIRST_NAME,
        LAST_NAME,
        GENDER
    }

    fun setAvatar(uri: Uri?)
    fun setTitle(title: String)
    fun setSubtitle(subtitle: String)
    fun updateFirstName(firstName: String?)
    fun updateLastName(lastName: String?)
    fun lockFields(fields: Set<FieldTypes>)
    fun lockContinueButton(lock: Boolean)
    fun selectMale()
    fun selectFemale()
    fun unselectGender()
    fun showShortFullNameError()
}
