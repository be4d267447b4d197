package com.vk.auth.countries

/** The countries the phone field offers; debug builds may add a test one. */
object CountriesHelper {

    @Volatile
    var isDebugCountryAdded: Boolean = false
        private set

    fun addDebugCountry(add: Boolean) {
        isDebugCountryAdded = add
    }
}
