package ru.pelraro.ui.auth.universal.forceauthorizationbyvkid

/**
 * Whether the sign-in must go through VK ID.
 */
interface ForceVKIDAuthInteractor
