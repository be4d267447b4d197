package com.vk.auth.base

import com.vk.stat.sak.scheme.SchemeStatSak

/** What a modal of the flow reports and offers: its statistics [screen] and a support link. */
class VkAuthModalDialogDelegate(
    val screen: SchemeStatSak.EventScreen,
    val shouldShowContactSupport: Boolean
)
