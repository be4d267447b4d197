package ru.pelraro.ui.fragments.adapter

import androidx.core.util.Pair
import com.google.android.gms.ads.admanager.AdManagerAdRequest

/**
 * Builds the Google Ad Manager requests of the banners: the targeting of the user's ad parameters
 * and of the banner's custom attributes.
 */
object AdRequestFactory {

    @JvmStatic
    fun builder(): Builder = Builder()

    class Builder internal constructor() {

        private val builder = AdManagerAdRequest.Builder()

        fun withParams(params: List<Pair<String, String>>): Builder = apply {
            params.forEach { builder.addCustomTargeting(it.first, it.second) }
        }

        fun withAdParams(params: List<Pair<String, String>>): Builder = withParams(params)

        fun withCustomAttributes(attributes: Map<String, List<String>>): Builder = apply {
            attributes.forEach { (key, values) -> builder.addCustomTargeting(key, values) }
        }

        /**
         * The request has no targeting besides the one given.
         */
        fun withDefaults(): Builder = this

        fun withCommonParams(): Builder = withDefaults()

        fun build(): AdManagerAdRequest = builder.build()
    }
}
