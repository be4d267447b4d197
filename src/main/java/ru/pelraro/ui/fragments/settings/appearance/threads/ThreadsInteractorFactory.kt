/*
 * Builds the checkbox interactor for thread grouping settings. It wires the interactor to the
 * shared data manager, to analytics and to an IO executor made from the host activity's interactor
 * accessor. Interactors are looked up by class and preference key, so each key maps to its own
 * instance.
 */
package ru.pelraro.ui.fragments.settings.appearance.threads

import androidx.fragment.app.Fragment
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.interactor.IoExecutor
import ru.pelraro.logic.content.impl.CommonDataManager
import ru.pelraro.settings.items.ItemsInteractorFactoryImpl
import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.ui.fragments.InteractorAccessor
import ru.pelraro.ui.fragments.mailbox.AccessorHolder

internal class ThreadsInteractorFactory(fragment: Fragment) : ItemsInteractorFactoryImpl(fragment)
{
    private val commonDataManager =
        CommonDataManager.getInstance(fragment.context)
    private val interactorAccessor: InteractorAccessor
    private val analytics: MailAppAnalytics

    init {
        // The host activity must implement AccessorHolder, or this cast throws ClassCastException
        // while the factory is being constructed.
        val accessorHolder: AccessorHolder = fragment.requireActivity() as AccessorHolder
        interactorAccessor = accessorHolder.interactorAccessor2
        analytics = MailAppDependencies.analytics(fragment.context)
    }

    override fun createCheckboxInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor {
        val accessor = interactorAccessor
        val manager = commonDataManager
        // A new executor is built on each call, but it reaches an interactor only if the obtainer
        // invokes the lambda below.
        val executor = IoExecutor(accessor, manager)

        return getObtainer()
            .obtainKeyed(ThreadsInteractor::class.java, prefKey)
        {
            ThreadsInteractor(
                getPreferences(),
                prefKey,
                defaultValue,
                analytics,
                commonDataManager,
                executor
            )
        }
    }
}
