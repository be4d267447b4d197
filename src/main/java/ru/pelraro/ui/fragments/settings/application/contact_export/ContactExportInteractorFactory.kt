package ru.pelraro.ui.fragments.settings.application.contact_export

import androidx.fragment.app.Fragment
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl

/**
 * The interactors of the contact backup switch: a switch stored in the default preferences. Turning it
 * on asks for READ_CONTACTS first when it is not granted, as the plate that enables the upload does:
 * refused, the switch stays off.
 */
class ContactExportInteractorFactory(private val fragment: Fragment) : ItemsInteractorFactoryImpl(fragment) {

    override fun createCheckboxInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor {
        val permissions = PermissionInteractorFactory(fragment.requireActivity().application, getObtainer()).create()
        return getObtainer().obtainKeyed(CheckboxInteractorImpl::class.java, prefKey) {
            object : CheckboxInteractorImpl(getPreferences(), prefKey, defaultValue) {
                override fun onCheckboxClicked() {
                    if (isChecked()) return setChecked(false)
                    permissions.request(arrayOf("android.permission.READ_CONTACTS")) {
                        onGranted { setChecked(true) }
                        onDenied { setChecked(false) }
                    }
                }
            }
        }
    }
}
