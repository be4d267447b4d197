package ru.pelraro.webcomponent.ssl

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.security.KeyChain
import com.my.mail.R
import ru.pelraro.ui.RequestCode
import ru.pelraro.util.log.Level
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import java.security.KeyStore
import java.security.cert.X509Certificate
import java.util.Date

/**
 * The CA certificates the user installed on the device (the "user:" entries of the Android CA
 * store): lists them, tells when there is none, and opens the system installer.
 */
@LogConfig(logLevel = Level.D, logTag = "SSLCertificatesManager")
class SSLCertificatesManager(context: Context) {

    /**
     * An installed certificate as shown to the user.
     */
    class Certificate(val subjectName: String, val issuerName: String, val expirationDate: Date)

    fun getInstalledCertificates(context: Context): List<Certificate> = try {
        val store = KeyStore.getInstance(CA_STORE).apply { load(null, null) }
        store.aliases().toList()
            .filter { it.startsWith(USER_ALIAS_PREFIX) }
            .mapNotNull { store.getCertificate(it) as? X509Certificate }
            .map { Certificate(it.subjectDN.name, it.issuerDN.name, it.notAfter) }
    } catch (e: Exception) {
        LOG.w("CA store not readable", e)
        emptyList()
    }

    fun areCertificatesAbsent(context: Context): Boolean = getInstalledCertificates(context).isEmpty()

    /**
     * Opens the system certificate installer; its answer comes to onActivityResult.
     */
    fun installCertificates(activity: Activity) {
        try {
            activity.startActivityForResult(KeyChain.createInstallIntent(), RequestCode.INSTALL_SSL_CERTIFICATES.id())
        } catch (e: ActivityNotFoundException) {
            LOG.w("no certificate installer", e)
        }
    }

    /**
     * Asks the user whether to install a certificate; agreeing opens the system installer.
     */
    fun showInstallCertificatesDialog(activity: Activity) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.prefs_install_certificates)
            .setMessage(R.string.prefs_install_certificates_description)
            .setPositiveButton(android.R.string.ok) { _, _ -> installCertificates(activity) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun onActivityResult(activity: Activity, requestCode: Int, resultCode: Int) {
        if (requestCode == RequestCode.INSTALL_SSL_CERTIFICATES.id()) {
            LOG.d("certificate install finished with $resultCode, absent = ${areCertificatesAbsent(activity)}")
        }
    }

    /** Two names of one call. */
    fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int) =
        onActivityResult(activity, requestCode, resultCode)

    companion object {
        private val LOG = Log.getLog(SSLCertificatesManager::class.java)
        private const val CA_STORE = "AndroidCAStore"
        private const val USER_ALIAS_PREFIX = "user:"
    }
}
