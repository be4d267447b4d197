package ru.pelraro.credentialsexchanger.data.network.urlprovider

/**
 * The addresses of the credentials exchange: the mail account host, the auth host and the
 * alternative auth host, each with the path of one method.
 */
interface UrlProvider {
    fun accountUrl(path: String): String
    fun authUrl(path: String): String
    fun altAjAuthUrl(path: String): String
}
