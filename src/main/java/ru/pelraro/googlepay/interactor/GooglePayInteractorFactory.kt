package ru.pelraro.googlepay.interactor

/**
 * Makes the interactors of Google Pay payments from plates.
 */
interface GooglePayInteractorFactory
