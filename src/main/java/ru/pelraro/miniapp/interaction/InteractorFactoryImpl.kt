/*
 * Implements InteractorFactory through one InteractorObtainer built from the given
 * FragmentActivity. Each method passes its interactor class and a lambda that constructs a new
 * instance, leaving the obtainer to decide when that lambda runs.
 */
package ru.pelraro.miniapp.interaction

import android.content.Context
import androidx.fragment.app.FragmentActivity
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.march.interactor.InteractorObtainers

class InteractorFactoryImpl(activity: FragmentActivity) : InteractorFactory {
    private val obtainer: InteractorObtainer = InteractorObtainers.forActivity(activity)

    override fun createVkMiniappInteractor(): VkMiniappInteractor {
        return obtainer.obtain(VkMiniappInteractor::class.java) {
            VkMiniappInteractor()
        }
    }

    override fun createVkAuthInteractor(context: Context, mailLogin: String): VkAuthInteractor {
        return obtainer.obtain(VkAuthInteractor::class.java) {
            // context and mailLogin reach the constructor only if the obtainer invokes this
            // lambda.
            VkAuthInteractor(context, mailLogin)
        }
    }
}
