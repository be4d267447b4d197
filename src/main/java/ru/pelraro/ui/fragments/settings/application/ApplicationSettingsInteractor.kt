package ru.pelraro.ui.fragments.settings.application

import android.content.Context
import ru.pelraro.march.channel.DataChannel
import ru.pelraro.settings.screen.SettingsInteractor
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

/**
 * Posts the application settings rows once, when created. The certificates row is offered only
 * while the app's certificates are not installed.
 */
class ApplicationSettingsInteractor(
    private val context: Context,
    private val sslCertificatesManager: SSLCertificatesManager
) : SettingsInteractor<ApplicationSettingsItems>() {

    override val channel: DataChannel<List<ApplicationSettingsItems>> = createDataChannel()

    override fun onCreate() {
        val items = ApplicationSettingsItems.values().toMutableList()
        if (!sslCertificatesManager.areCertificatesAbsent(context)) {
            items.remove(ApplicationSettingsItems.INSTALL_SSL_CERTIFICATE)
        }
        channel.post(items)
    }
}
