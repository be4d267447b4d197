/*
 * Copies the Marusia flags from the DTO into MarusiaConfig in constructor order, parsing only the
 * read-mail bubble mode from a string.
 */
package ru.pelraro.config.dto

import ru.pelraro.config.Configuration.MarusiaConfig
import ru.pelraro.config.Configuration.MarusiaConfig.MarusiaReadBubbleConfig
import ru.pelraro.mailapp.DTOConfiguration

internal class DTOMarusiaConfigMapper : DTOMapper<DTOConfiguration.Config.Marusia, MarusiaConfig> {

    /**
     * Compares the value to the enum names ignoring case: "always" gives ALWAYS, "With_Replies"
     * gives WITH_REPLIES, and any other string, known or not, falls back to NEVER.
     */
    private fun parseReadBubbleConfig(value: String): MarusiaReadBubbleConfig =
        MarusiaReadBubbleConfig
            .ALWAYS
            .takeIf { it.name.equals(value, ignoreCase = true) }
            ?: MarusiaReadBubbleConfig
                .WITH_REPLIES
                .takeIf { it.name.equals(value, ignoreCase = true) }
            ?: MarusiaReadBubbleConfig.NEVER


    override fun map(from: DTOConfiguration.Config.Marusia): MarusiaConfig = with(from) {
        MarusiaConfig(
            isMarusiaEnabled,
            isAnonSessionEnabled,
            isMailRuSkillEnabled,
            isWelcomeLogoEnabled,
            parseReadBubbleConfig(marusiaReadMail),
            isMarusiaSkillFlowModeEnabled,
            isDeeplinksEnabled,
            isSnowPromoEnabled
        )
    }
}
