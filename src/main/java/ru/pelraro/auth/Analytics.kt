package ru.pelraro.auth

/**
 * The analytics of the sign-in screens; the app gives them through AuthenticatorComponent.
 */
interface Analytics
