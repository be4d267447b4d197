package ru.pelraro.credentialsexchanger.presentation.fragment

import androidx.fragment.app.Fragment

/**
 * The screen that binds a mail address to VK ID. Its callback is kept in CallbackHolder.
 */
class BindEmailFragment : Fragment() {

    interface BindFragmentCallback
}
