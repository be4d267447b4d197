/*
 * Builds the diagnostic header for a new feedback message and starts the debug-data archive job.
 * Both results are published on the two event-flow fields instead of being returned. initMessage
 * gathers device, app, account, network, locale, time zone and optional relocation and certificate
 * details from the application context and DataManager, then emits a single MessageInitialized.
 * makeDebugDataZipArchive runs inside the given accessor and emits Creating with the job's
 * Cancelable. It also maps the job's listener callbacks to Created or CreatingError. Each getter
 * returns the same flow instance, so every subscriber sees the same events.
 */
package ru.pelraro.ui.fragments.mailbox.newmail.feedback

import android.os.Build
import com.my.mail.R
import java.io.File
import java.util.MissingResourceException
import java.util.TimeZone
import ru.pelraro.config.Configuration
import ru.pelraro.data.cmd.server.AdvertisingInfo
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.MutableEventFlow
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractor.DebugInfoCreatingEvent
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackInteractor.MessageInitializationEvent
import ru.pelraro.ui.fragments.mailbox.newmail.FeedbackFragment
import ru.pelraro.util.LicenseAgreementManager
import ru.pelraro.util.relocation.AccountRelocationManagerImpl
import ru.pelraro.utils.GooglePlayServicesUtil
import ru.pelraro.utils.Locator
import ru.pelraro.webcomponent.ssl.SSLCertificatesManager

class FeedbackInteractorImpl(
    private val dataManager: DataManager,
    private val sslInstaller: SSLCertificatesManager,
    private val configuration: Configuration,
) : FeedbackInteractor {

    private val messageInitializationEvents = MutableEventFlow<MessageInitializationEvent>()
    private val debugInfoCreatingEvents = MutableEventFlow<DebugInfoCreatingEvent>()

    /**
     * Cuts everything from the last ", " to the end, so "a, b, " becomes "a, b". If the builder
     * has no separator, for example when it is empty, it comes back unchanged. The same builder is
     * modified and returned.
     */
    private fun removeLastDivider(sb: StringBuilder): StringBuilder {
        val index = sb.lastIndexOf(", ")
        if (index < 0) {
            return sb
        }
        return sb.replace(index, sb.length, "")
    }

    /**
     * Appends each profile login followed by ", " and then trims the trailing separator. With no
     * profiles the result is an empty string.
     */
    private fun getAccountLogins(): String {
        val accountLogins = StringBuilder()
        for (profile in dataManager.mailboxProfiles) {
            accountLogins.append(profile.login)
            accountLogins.append(", ")
        }
        return removeLastDivider(accountLogins).toString()
    }

    override suspend fun initMessage() {
        val app = dataManager.application
        val design = app.getString(R.string.leeloo_design)
        val sb = StringBuilder()
        sb.append("=====\n")
        sb.append(app.getString(R.string.feedback_please_text))
        sb.append("=====\n")
        sb.append(app.getString(R.string.feedback_os))
        sb.append(Build.VERSION.RELEASE)
        sb.append(", ")
        sb.append(Build.DISPLAY)
        sb.append("\n")
        sb.append(app.getString(R.string.google_play_services))
        sb.append(": ")
        sb.append(GooglePlayServicesUtil.getPlayServicesStatus(app))
        sb.append("\n")
        sb.append(app.getString(R.string.feedback_device))
        sb.append(FeedbackFragment.getDeviceInfo())
        sb.append("\n")
        sb.append(app.getString(R.string.feedback_app))
        sb.append(app.resources.getString(R.string.app_version))
        sb.append(", google\n")
        sb.append(app.getString(R.string.feedback_design))
        sb.append(design)
        sb.append("\n")
        sb.append(app.getString(R.string.feedback_user))
        sb.append(getAccountLogins())
        sb.append("\n")
        sb.append(app.getString(R.string.feedback_accounts_count))
        // The count comes from the same profile list as the logins line, so the two lines agree.
        sb.append(dataManager.mailboxProfiles.size)
        sb.append("\n")
        sb.append(app.getString(R.string.feedback_net_status))
        sb.append(FeedbackFragment.getNetworkStatus(app))
        sb.append("\n")
        var language = app.getString(R.string.feedback_language)
        var country = app.getString(R.string.feedback_country)
        // isO3Language and isO3Country throw MissingResourceException when the locale has no
        // three-letter code. Each code is evaluated before its label is extended, so a throw
        // leaves both labels untouched and the fallback appends the full locale string once. For
        // example, en_US gives "eng" and "USA", while the fallback prints "en_US" on both lines.
        try {
            val iso3Language = app.resources.configuration.locale.isO3Language
            country += app.resources.configuration.locale.isO3Country + "\n"
            language += iso3Language + "\n"
        } catch (e: MissingResourceException) {
            language += "${app.resources.configuration.locale}\n"
            country += "${app.resources.configuration.locale}\n"
        }
        sb.append(language)
        sb.append(country)
        // Writes the standard-time short display name, with daylight saving ignored, followed by
        // the zone ID such as "Europe/Berlin".
        sb.append(app.getString(R.string.time_zone))
            .append(TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)).append(" ")
            .append(TimeZone.getDefault().id)
            .append("\n")
        sb.append(app.getString(R.string.feedback_advertising_id))
            .append(": ")
            .append(AdvertisingInfo.getAdvertisingId(app))
            .append("\n")
        // The relocation id line is included only when the license agreement is accepted;
        // otherwise the whole line is left out.
        if (Locator.from(app).locate<LicenseAgreementManager>(LicenseAgreementManager::class.java).isAgreementAccepted()) {
            sb.append(app.getString(R.string.feedback_relid))
                .append(": ")
                .append(AccountRelocationManagerImpl.getInstance(app).getRelocationId())
                .append("\n")
        }
        // Each installed certificate becomes one "CN=…, Issuer: …, Exp date: …" entry, and entries
        // are joined with ", ". An empty list prints "-" so the label is not left bare.
        if (configuration.isFeedbackCertificatesEnabled) {
            sb.append(app.getString(R.string.feedback_certificates))
                .append(": ")
                .append(
                    sslInstaller.getInstalledCertificates(app).let { certificates ->
                        if(certificates.isNotEmpty()) {
                            certificates.joinToString(", ") { certificate ->
                                "CN=${certificate.subjectName}, Issuer: ${certificate.issuerName}, Exp date: ${certificate.expirationDate}"
                            }
                        } else {
                            "-"
                        }
                    }
                )
                .append("\n")
        }

        // The three leading newlines put blank lines ahead of the diagnostics in the message text.
        // Setting value is what delivers the text to subscribers.
        messageInitializationEvents.value = MessageInitializationEvent.MessageInitialized("\n\n\n$sb")
    }

    override fun makeDebugDataZipArchive(accessor: InteractorAccessInvoker) {
        accessor.access {
            // makeDebugData returns a Cancelable immediately and reports completion later through
            // the listener handed over by call.call.
            val cancelable = dataManager.makeDebugData { call ->
                call.call(object : DataManager.MakeDebugDataListener {
                    override fun onDebugDataReady(file: File) {
                        // The archive file is passed on as-is, and collectors receive it through
                        // the Created event.
                        debugInfoCreatingEvents.value = DebugInfoCreatingEvent.Created(file)
                    }

                    override fun onError() {
                        debugInfoCreatingEvents.value = DebugInfoCreatingEvent.CreatingError
                    }
                })
            }
            // Creating is posted only after makeDebugData has returned, because it needs the
            // handle that call produces.
            debugInfoCreatingEvents.value = DebugInfoCreatingEvent.Creating(cancelable)
        }
    }

    /**
     * Returns the shared field, so the ViewModel and any other subscriber observe one stream.
     */
    override fun getMessageInitializationEvents() : MutableEventFlow<MessageInitializationEvent> {
        return messageInitializationEvents
    }

    override fun getDebugInfoCreatingEvents() : MutableEventFlow<DebugInfoCreatingEvent> {
        return debugInfoCreatingEvents
    }
}
