/*
 * Converts the portal section of the configuration into a Portal value. map copies most fields in
 * constructor order, resolves the switcher mode by name and drops non-numeric forced positions. It
 * hands the nested notifications block to notifications, which resolves status and tags by name
 * and builds an optional experiment.
 */
package ru.pelraro.config.dto

import java.util.regex.Pattern
import ru.pelraro.config.Configuration.Portal
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.portal.app.adapter.notifications.tags.Tag

/**
 * Enums are matched by name ignoring case (switcher MANUAL and status NONE when unknown); forced
 * positions that are not numbers are left out.
 */
internal class DTOPortalMapper : DTOMapper<DTOConfiguration.Config.Portal, Portal> {

    /**
     * Argument order must match Portal's constructor. A forced position "app" to "3" becomes "app"
     * to 3, while "app" to "top" is dropped. The children app ids become a set, so repeats
     * collapse.
     */
    override fun map(from: DTOConfiguration.Config.Portal): Portal =
        Portal(from.isPortalModeEnabled, from.isEnabledForNew, from.maxFragmentsCount, from.isWithPromoDialog,
            from.isLeaveButtonEnabled, from.isEnterButtonEnabled, from.isAppsChooserInSettingsEnabled,
            Portal.SwitcherMode.values().firstOrNull { it.name.equals(from.switcherMode, ignoreCase = true) } ?: Portal.SwitcherMode.MANUAL,
            from.secretPhrase, from.enabledAppIds, from.homePageAppId, from.prefetchAppIds, from.isUseLayerTypeRefresh,
            from.isShowDisabledServiceInMenu, notifications(from.notifications),
            from.appForcedPositions.mapNotNull { (app, position) -> position.toIntOrNull()?.let { app to it } }.toMap(),
            from.prefetchAppsTimeout, from.appIdsForChildren.toSet())

    /**
     * Tag names per app are matched ignoring case and unknown ones are dropped, giving a set per
     * app. An app whose tags are all unknown keeps an empty set.
     */
    private fun notifications(from: DTOConfiguration.Config.Portal.Notifications): Portal.Notifications {
        // An experiment with an empty app id counts as absent, so Experiment is null then.
        val experiment = from.experiment.takeIf { it.appId.isNotEmpty() }?.let {
            Portal.Notifications.Experiment(it.appId, it.experimentId, it.importance, it.experimentChannelName, it.isSoundEnabled, it.isVibrationEnabled)
        }
        // Deep-link analytic params are compiled to patterns and collected into a set.
        return Portal.Notifications(
            Portal.Notifications.Status.values().firstOrNull { it.name.equals(from.enabled, ignoreCase = true) } ?: Portal.Notifications.Status.NONE,
            from.customFilter,
            from.paramsFromDeepLinkToSendInAnalytic.map { Pattern.compile(it) }.toSet(),
            from.appTags.mapValues { (_, tags) -> tags.mapNotNull { name -> Tag.values().firstOrNull { it.name.equals(name, ignoreCase = true) } }.toSet() },
            from.isUniqueAppIconsEnabled, experiment, from.isSummaryTextEnabled)
    }
}
