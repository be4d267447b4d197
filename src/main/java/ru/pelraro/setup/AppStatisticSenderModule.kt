/*
 * When the app injection context is entered, builds an AppStartStatisticSender from the resolved
 * caller identification and registers it with the application's lifecycle handler. The cast
 * requires the context's application to be a MailApplication.
 */
package ru.pelraro.setup

import ru.pelraro.MailApplication
import ru.pelraro.calleridentification.CallerIdentification
import ru.pelraro.march.pechkin.AppInjectionContext
import ru.pelraro.march.pechkin.AppProvider
import ru.pelraro.util.analytics.AppStartStatisticSender

class AppStatisticSenderModule(
    private val callerIdent: AppProvider<CallerIdentification>
) : AppStatisticSenderComponent {
    override fun onEnter(context: AppInjectionContext) {
        val statisticSender = AppStartStatisticSender(callerIdent.resolve(context))
        (context.application as MailApplication).lifecycleHandler.registerListener(statisticSender)
    }
}
