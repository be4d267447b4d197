/*
 * Declares no members. SecuritySettingsActivity uses the implementing class directly to build its
 * params.
 */
package ru.pelraro.ui.fragments.settings.security

interface SecuritySnackbarParamsProvider
