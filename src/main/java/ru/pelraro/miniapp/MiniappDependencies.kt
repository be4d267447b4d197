package ru.pelraro.miniapp

import android.app.Application
import android.content.Context
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.analytics.MailAppDependencies
import ru.pelraro.credentialsexchanger.core.CredentialsExchanger
import ru.pelraro.credentialsexchanger.data.network.urlprovider.UrlProviderImpl
import ru.pelraro.march.pechkin.injectProperty

/**
 * Static access to what the mini app screens need when they hold only a Context.
 */
object MiniappDependencies {

    /**
     * The application's analytics, for the bind events.
     */
    @JvmStatic
    fun from(context: Context): MailAppAnalytics = MailAppDependencies.analytics(context)

    @JvmStatic
    fun getAnalytics(context: Context): MailAppAnalytics = MailAppDependencies.analytics(context)

    @JvmStatic
    fun getMiniappAnalytics(context: Context): MiniappAnalytics =
        (context.applicationContext as Application).injectProperty(MiniappComponent::class, MiniappComponent::analytics)

    /**
     * A credentials exchanger on the hosts of the string resources.
     */
    @JvmStatic
    fun getCredentialsExchanger(context: Context): CredentialsExchanger =
        CredentialsExchanger.Builder()
            .urlProvider(
                UrlProviderImpl(
                    context.getString(R.string.credentials_exchanger_def_scheme),
                    context.getString(R.string.credentials_exchanger_account_mail_host),
                    context.getString(R.string.credentials_exchanger_alt_aj_auth_host),
                    context.getString(R.string.credentials_exchanger_auth_host)
                )
            )
            .build()
}
