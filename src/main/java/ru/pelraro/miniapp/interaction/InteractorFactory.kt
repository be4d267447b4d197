/*
 * Contract for obtaining two interactors; the auth one needs a Context and login string.
 */
package ru.pelraro.miniapp.interaction

import android.content.Context

interface InteractorFactory {

    fun createVkMiniappInteractor(): VkMiniappInteractor
    fun createVkAuthInteractor(context: Context, mailLogin: String): VkAuthInteractor

}
