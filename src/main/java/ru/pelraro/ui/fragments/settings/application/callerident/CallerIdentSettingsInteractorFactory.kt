package ru.pelraro.ui.fragments.settings.application.callerident

import androidx.fragment.app.Fragment
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl

/**
 * The interactors of the caller identification switch: a switch stored in the default
 * preferences.
 */
class CallerIdentSettingsInteractorFactory(fragment: Fragment) : ItemsInteractorFactoryImpl(fragment)
