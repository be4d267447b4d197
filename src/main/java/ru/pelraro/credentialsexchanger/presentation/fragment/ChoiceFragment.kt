package ru.pelraro.credentialsexchanger.presentation.fragment

import androidx.fragment.app.Fragment

/**
 * The screen where the user chooses which mail account to sign in to with VK ID. Its callback is
 * kept in CallbackHolder.
 */
class ChoiceFragment : Fragment() {

    interface ChoiceFragmentCallback
}
