/*
 * Builds the new-actions drawer settings from the DTO config. Flags and counts are copied, the
 * per-app action lists become a map keyed by app name, and the email-to-myself style strings
 * become enums through small exact-match parsers.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.ActionsWithHighlightedPosition
import ru.pelraro.config.Configuration.NewActionsConfig
import ru.pelraro.config.Configuration.NewActionsConfig.EmailToMyselfStyle
import ru.pelraro.mailapp.DTOConfiguration

internal class DTONewActionsMapper : DTOMapper<DTOConfiguration.Config, NewActionsConfig> {

    /**
     * A blank background color becomes null; iconStyle and titleTextColor both go through
     * parseStyle.
     */
    private fun mapEmailToMyselfStyle(from: DTOConfiguration.Config.NewActionsDrawer.EmailToMyselfStyle): EmailToMyselfStyle {
        return EmailToMyselfStyle(
            parseStyle(from.iconStyle),
            from.iconLetterBackgroundColor?.takeIf { it.isNotBlank() },
            parseTypeface(from.titleTypeface),
            from.titleText,
            parseStyle(from.titleTextColor)
        )
    }

    /**
     * Only the exact string "accent" gives ACCENT, so "Accent" or anything else gives DEFAULT.
     */
    private fun parseStyle(style: String): EmailToMyselfStyle.Style = when (style) {
        "accent" -> EmailToMyselfStyle.Style.ACCENT
        else -> EmailToMyselfStyle.Style.DEFAULT
    }

    /**
     * Only the exact string "bold" gives BOLD; any other value gives DEFAULT.
     */
    private fun parseTypeface(style: String): EmailToMyselfStyle.Typeface = when (style) {
        "bold" -> EmailToMyselfStyle.Typeface.BOLD
        else -> EmailToMyselfStyle.Typeface.DEFAULT
    }

    /**
     * When two entries share an appName, put keeps the later one.
     */
    private fun mapAppsNameToActions(list: List<DTOConfiguration.Config.NewActionsDrawer.AppsNameToActions>) =
        mutableMapOf<String, ActionsWithHighlightedPosition>().apply {
            list.forEach { actions ->
                put(actions.appName, ActionsWithHighlightedPosition(actions.actions, actions.highlightedPosition.toInt()))
            }
        }

    override fun map(from: DTOConfiguration.Config) = from.newActionsDrawer.run {
        NewActionsConfig(
            isEnabled,
            isCreateNewTaskEnabled,
            isCreateNewEventEnabled,
            contactsCount.toInt(),
            mapAppsNameToActions(appsNameToActions),
            mapEmailToMyselfStyle(emailToMyselfStyle)
        )
    }
}
