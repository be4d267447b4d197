/*
 * Builds AppUpdateInfo from the update switch and the rules list, turning each rule into an
 * AppUpdateRuleImpl.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.AppUpdateInfo
import ru.pelraro.config.Configuration.AppUpdateRuleImpl
import ru.pelraro.logic.appupdates.AppUpdateFlowType
import ru.pelraro.logic.appupdates.AppUpdateRule
import ru.pelraro.logic.appupdates.AppUpdateRuleType
import ru.pelraro.mailapp.DTOConfiguration

/**
 * Rule and flow types are matched by name ignoring case; a rule of an unknown flow type is dropped.
 */
internal class DTOAppUpdateMapper : DTOMapper<DTOConfiguration.Config.AppUpdate, AppUpdateInfo> {

    /**
     * An unknown rule type is kept as null rather than dropping the rule. A missing min becomes 0
     * and a missing max becomes Int.MAX_VALUE, so a rule with neither bound gets the range 0 to
     * Int.MAX_VALUE. The cast makes mapNotNull produce a list of the AppUpdateRule interface
     * instead of the implementation.
     */
    override fun map(from: DTOConfiguration.Config.AppUpdate): AppUpdateInfo =
        AppUpdateInfo(from.isUpdateEnabled, from.rules.mapNotNull { rule ->
            AppUpdateFlowType.values().firstOrNull { it.name.equals(rule.flowType, ignoreCase = true) }?.let { flowType ->
                AppUpdateRuleImpl(rule.name,
                    AppUpdateRuleType.values().firstOrNull { it.name.equals(rule.ruleType, ignoreCase = true) },
                    flowType, rule.showUpdateDialogTtl, rule.showUpdateDialogCount, rule.min ?: 0, rule.max ?: Int.MAX_VALUE)
            } as AppUpdateRule?
        })
}
