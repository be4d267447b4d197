/*
 * Supplies the default quick action on every call by reading the current configuration and mapping
 * its default action's name through the provider.
 */
package ru.pelraro.ui.quickactions

import android.content.Context

import ru.pelraro.config.ConfigurationRepository

internal class DefaultActionLambda(
    private val context: Context,
    private val provider: QuickActionOptionProvider
) : () -> QuickActionOption {
    override fun invoke(): QuickActionOption {
        val configuration = ConfigurationRepository.from(context).getConfiguration()
        return provider.optionFromName(configuration.getQuickActionsConfig().getDefaultAction().name)
    }
}
