package ru.pelraro.ui.fragments.settings.application.contact_export

import androidx.fragment.app.Fragment
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl

/**
 * The interactors of the contact backup switch: a switch stored in the default preferences.
 */
class ContactExportInteractorFactory(fragment: Fragment) : ItemsInteractorFactoryImpl(fragment)
