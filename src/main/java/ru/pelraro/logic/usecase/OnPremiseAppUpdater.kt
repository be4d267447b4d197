/*
 * Downloads an app package from a URL kept in preferences, using the system DownloadManager, and
 * opens it with a view intent once a download completes. startUpdate first ensures storage
 * permission. enqueueDownload then checks the URL and connectivity, registers a completion
 * receiver, removes any stale file and enqueues the request. The receiver is unregistered on the
 * first completion broadcast or when the activity is destroyed, and the receiverRegistered flag
 * makes repeated register or unregister calls no-ops.
 */
package ru.pelraro.logic.usecase

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Environment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.my.mail.R
import java.io.File
import ru.pelraro.logic.content.Permission
import ru.pelraro.logic.share.MailFileProvider
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.permissions.PermissionInteractorFactory
import ru.pelraro.util.reporter.AppReporter
import ru.pelraro.utils.DynamicHostProviderSharedPreferences
import ru.pelraro.utils.NetworkUtils
import ru.pelraro.utils.SdkUtils

class OnPremiseAppUpdater(private val activity: FragmentActivity) {

    /**
     * This is the last path segment of the download URL. It is set before enqueuing and used later
     * to find the finished file, so each new enqueue replaces it.
     */
    private var downloadedFileName: String? = null

    private var receiverRegistered = false

    /**
     * Unregistering on destroy keeps the receiver from outliving the activity that registered it.
     */
    private val destroyObserver = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            unregisterDownloadReceiver()
        }
    }

    private val downloadReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // The broadcast's download id is not compared, so the first completion broadcast
            // received while registered opens the file.
            if (context != null && intent != null &&
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE == intent.action) {
                openDownloadedApk()
            }
        }
    }

    private fun openDownloadedApk() {
        // Unregistering first means later completion broadcasts do not open the file again.
        unregisterDownloadReceiver()
        val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), downloadedFileName)
        // If the file is missing, nothing is opened.
        if (file.exists()) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            // From Nougat on, the file is shared as a provider content URI with a read grant.
            // Earlier versions get a raw file URI together with the package MIME type.
            if (SdkUtils.isNougatOrHigher()) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setData(MailFileProvider.getUri(activity, file))
            } else {
                intent.setDataAndType(Uri.parse("file://" + file.absolutePath), "application/vnd.android.package-archive")
            }
            activity.startActivity(intent)
        }
    }

    /**
     * Registration happens at most once per registered period, and the destroy observer is
     * attached at the same time.
     */
    private fun registerDownloadReceiver() {
        if (receiverRegistered) {
            return
        }
        activity.registerReceiver(downloadReceiver, IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE))
        receiverRegistered = true
        activity.lifecycle.addObserver(destroyObserver)
    }

    private fun unregisterDownloadReceiver() {
        if (receiverRegistered) {
            activity.unregisterReceiver(downloadReceiver)
            receiverRegistered = false
        }
    }

    private fun enqueueDownload() {
        val downloadUrl = DynamicHostProviderSharedPreferences(activity).getAppDownloadUrl()
        val builder = AppReporter.from(activity).builder()
        if (downloadUrl == null) {
            builder.messageWithArg(R.string.error_file_loading, "mailapp.apk").important().show()
            return
        }
        if (!NetworkUtils.hasInternetConnection(activity)) {
            builder.message(R.string.no_connection).show()
            return
        }
        // If the download service is unavailable, this returns quietly before the receiver is
        // registered.
        val downloadManager = activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager? ?: return
        registerDownloadReceiver()
        val uri = Uri.parse(downloadUrl)
        downloadedFileName = uri.lastPathSegment
        val file = File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), downloadedFileName)
        // Deleting an existing file with the same name frees the destination, so openDownloadedApk
        // finds the new file under downloadedFileName.
        if (file.exists()) {
            file.delete()
        }
        downloadManager.enqueue(
                DownloadManager.Request(uri)
                        .setTitle(downloadedFileName)
                        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                        .setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, downloadedFileName))
        builder.message(R.string.loading).important().info().show()
    }

    /**
     * If the permission is already granted, the download starts at once. Otherwise it starts only
     * from the onGranted callback.
     */
    fun startUpdate() {
        if (Permission.WRITE_EXTERNAL_STORAGE.isGranted(activity)) {
            enqueueDownload()
        } else {
            val application = activity.application
            val obtainer = InteractorObtainers.from(activity)
            PermissionInteractorFactory(application, obtainer).create()
                    .request(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        onGranted { enqueueDownload() }
                    }
        }
    }
}
