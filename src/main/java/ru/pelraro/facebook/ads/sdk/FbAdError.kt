package ru.pelraro.facebook.ads.sdk

/**
 * The error a failed Facebook ad load reports.
 */
interface FbAdError {

    fun getErrorCode(): Int

    fun getErrorMessage(): String?
}
