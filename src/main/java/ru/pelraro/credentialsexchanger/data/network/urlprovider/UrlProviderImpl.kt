package ru.pelraro.credentialsexchanger.data.network.urlprovider

import android.content.Context
import com.my.mail.R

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

    companion object {
        /** The hosts of the app's resources. */
        fun from(context: Context): UrlProviderImpl = context.resources.let {
            // The arguments follow constructor order, so the alt auth host string fills
            // altAjAuthHost and the auth host string fills authHost.
            UrlProviderImpl(
                it.getString(R.string.credentials_exchanger_def_scheme),
                it.getString(R.string.credentials_exchanger_account_mail_host),
                it.getString(R.string.credentials_exchanger_alt_aj_auth_host),
                it.getString(R.string.credentials_exchanger_auth_host)
            )
        }
    }
}
