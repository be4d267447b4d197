package com.vk.superapp.browser.internal.commands

import androidx.fragment.app.Fragment

/**
 * VKWebAppSetViewSettings keep-screen-on: the screen stays on while the app is shown.
 */
class VkUiKeepScreenOnCommand(private val fragment: Fragment) : VkUiBaseCommand()
