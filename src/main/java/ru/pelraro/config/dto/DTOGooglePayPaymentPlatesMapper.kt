/*
 * Builds the Google Pay payment-plate configuration from the DTO's googlePay section. String keys
 * are mapped to enums, regex strings are compiled to Patterns, and fees are copied. Bad entries
 * are dropped instead of failing the whole mapping: unknown plate locations are skipped, regexes
 * that do not compile are logged and left out, and an unknown merchants filter becomes ALL.
 */
package ru.pelraro.config.dto

import java.util.LinkedHashSet
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

import ru.pelraro.config.Configuration
import ru.pelraro.mailapp.DTOConfiguration
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig

@LogConfig(logTag = "DTOGooglePayPaymentPlatesMapper", logLevel = Level.D)
class DTOGooglePayPaymentPlatesMapper : DTOMapper<DTOConfiguration.Config, Configuration.GooglePayPaymentPlatesConfig> {
    companion object {
        /**
         * Used only by compilePattern to report regexes that do not compile.
         */
        private val log = Log.getLog(DTOGooglePayPaymentPlatesMapper::class.java)
    }

    /**
     * The LinkedHashSet keeps first-seen order and drops repeats, so ["mail_read", "bogus",
     * "mail_read", "mails_list"] yields {MAIL_READ, MAILS_LIST}.
     */
    private fun parseLocations(locations: List<String>): Set<Configuration.PlateLocation> {
        val result = LinkedHashSet<Configuration.PlateLocation>()
        for (item in locations) {
            val location = parseLocation(item)
            if (location != null) {
                result.add(location)
            }
        }
        return result
    }

    /**
     * Maps fees one-to-one in list order, copying amount, currency and description.
     */
    private fun mapFees(list: List<DTOConfiguration.Config.GooglePay.PaymentPlates.Fee>): List<Configuration.GooglePayPaymentPlatesConfig.Fee> {
        return list.map {
            Configuration.GooglePayPaymentPlatesConfig.Fee(
                it.amount,
                it.currency,
                it.description
            )
        }
    }

    /**
     * Matching is exact; a null result tells parseLocations to skip the entry.
     */
    private fun parseLocation(location: String): Configuration.PlateLocation? {
        return when (location) {
            "mails_list" -> Configuration.PlateLocation.MAILS_LIST
            "mail_read" -> Configuration.PlateLocation.MAIL_READ
            "inside_thread" -> Configuration.PlateLocation.INSIDE_THREAD
            else -> null
        }
    }

    /**
     * Any value other than the two list names, the empty string included, means ALL.
     */
    private fun parseMerchantsFilter(value: String): Configuration.MerchantsFilter {
        return when (value) {
            "white_list" -> Configuration.MerchantsFilter.WHITE_LIST
            "black_list" -> Configuration.MerchantsFilter.BLACK_LIST
            else -> Configuration.MerchantsFilter.ALL
        }
    }

    /**
     * Returning null lets a single malformed pattern be filtered out while the other patterns in
     * the same list are kept.
     */
    private fun compilePattern(regex: String): Pattern? {
        return try {
            Pattern.compile(regex)
        } catch (e: PatternSyntaxException) {
            log.e("Failed to parse pattern!", e)
            null
        }
    }

    override fun map(from: DTOConfiguration.Config): Configuration.GooglePayPaymentPlatesConfig {
        return with(from) {
            // The three pattern lists each go through compile, drop nulls and toSet; Pattern does
            // not override equals, so two equal regex strings still give two set entries.
            Configuration.GooglePayPaymentPlatesConfig(
                parseLocations(googlePay.paymentPlates.enabledForPlates),
                googlePay.paymentPlates.isForceGooglePayButtonOnPlate,
                googlePay.paymentPlates.isAllowCreditCardFallback,
                googlePay.merchantId,
                googlePay.paymentPlates.title,
                parseMerchantsFilter(googlePay.paymentPlates.filterMerchants),
                googlePay.paymentPlates.customFilter
                    .map { compilePattern(it) }
                    .filterNotNull()
                    .toSet(),
                googlePay.paymentPlates.merchantsWithVisaSupport
                    .map { compilePattern(it) }
                    .filterNotNull()
                    .toSet(),
                googlePay.paymentPlates.merchantsRequiredSubject
                    .map { compilePattern(it) }
                    .filterNotNull()
                    .toSet(),
                mapFees(googlePay.paymentPlates.fee)
            )
        }
    }
}
