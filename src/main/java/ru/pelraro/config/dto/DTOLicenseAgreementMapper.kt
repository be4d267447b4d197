/*
 * Converts the DTO's licenseAgreement section into a Configuration.LicenseAgreementConfig. The
 * agreement date is parsed from day.month.year text, and the two newsletter checkbox modes are
 * mapped from strings to enum values. All other fields pass through unchanged. A blank or
 * unparsable date becomes null instead of failing the mapping, and an unknown checkbox mode
 * becomes DISABLED.
 */
package ru.pelraro.config.dto

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "DTOLicenseAgreementMapper")
class DTOLicenseAgreementMapper : DTOMapper<DTOConfiguration.Config, Configuration.LicenseAgreementConfig> {
    companion object {
        private val log = Log.getLog(DTOLicenseAgreementMapper::class.java)
    }

    /**
     * Blank or whitespace-only input returns null without logging. Otherwise a new formatter is
     * built on each call and a ParseException is logged as a warning and returns null.
     * SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of being
     * rejected.
     */
    private fun parseDate(from: String): Date? = if (from.isNotBlank()) {
        SimpleDateFormat("dd.MM.yyyy").run {
            try {
                parse(from)
            } catch (e: ParseException) {
                log.w("Cannot parse license date", e)
                null
            }
        }
    } else null

    /**
     * Matching is exact; an empty string or any unexpected mode turns the checkbox off.
     */
    private fun parseNewslettersCheckbox(value: String): Configuration.LicenseAgreementConfig.NewslettersCheckbox {
        return when (value) {
            "only_first_time" -> Configuration.LicenseAgreementConfig.NewslettersCheckbox.ONLY_FIRST_TIME
            "always" -> Configuration.LicenseAgreementConfig.NewslettersCheckbox.ALWAYS
            else -> Configuration.LicenseAgreementConfig.NewslettersCheckbox.DISABLED
        }
    }

    /**
     * The initial dialog and the agreement-updated dialog each get their own checkbox mode, parsed
     * separately by the same function.
     */
    override fun map(from: DTOConfiguration.Config): Configuration.LicenseAgreementConfig {
        return from.licenseAgreement.run {
            Configuration.LicenseAgreementConfig(
                parseDate(agreementDate),
                agreementUrl,
                agreementText,
                agreementVersion,
                parseNewslettersCheckbox(newslettersCheckboxInitialDialog),
                parseNewslettersCheckbox(newslettersCheckboxAgreementUpdatedDialog),
                isAcceptCheckboxInitialDialog,
                isAcceptCheckboxAgreementUpdatedDialog,
                isShowRelocationMessage
            )
        }
    }
}
