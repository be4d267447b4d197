/*
 * Lets the client app supply the images, pickers and search view that the auth screens show, and
 * switch some parts of those screens off. Screens call it with their own context, fragment or
 * view.
 */
package com.vk.auth.main

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.vk.auth.enterbirthday.SimpleDate
import com.vk.internal.core.ui.search.BaseVkSearchView

/** How the client dresses the library's screens. */
interface AuthUiManager {
    fun getToolbarPicture(context: Context): Drawable?

    fun hideLoginPasswordToolbarPicture(context: Context): Boolean

    fun updateLandingLogo(logoView: ImageView)

    /** Null when the phone screen offers no phone picker. */
    fun createPhoneSelectorManager(fragment: Fragment): VkPhoneSelectorManager?

    fun hideCountryFieldOnEnterPhone(): Boolean

    /**
     * The picked date comes back through listener rather than as a return value.
     */
    fun showDatePicker(context: Context, showDate: SimpleDate, minDate: SimpleDate, maxDate: SimpleDate, listener: (SimpleDate) -> Unit)

    fun createCountriesSearchView(context: Context): BaseVkSearchView
}
