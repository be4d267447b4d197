package ru.pelraro.credentialsexchanger.data.network.urlprovider

/**
 * Every host is reached with the one scheme given.
 */
class UrlProviderImpl(
    private val defScheme: String,
    private val accountHost: String,
    private val altAjAuthHost: String,
    private val authHost: String,
) : UrlProvider {

    override fun accountUrl(path: String): String = url(accountHost, path)

    override fun authUrl(path: String): String = url(authHost, path)

    override fun altAjAuthUrl(path: String): String = url(altAjAuthHost, path)

    private fun url(host: String, path: String) = "$defScheme://$host/$path"
}
