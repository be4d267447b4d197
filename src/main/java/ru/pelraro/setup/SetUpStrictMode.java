/*
 * Holds a thread-policy violation listener that decides, for each violation, whether to log it or
 * crash. The listener turns the violation into its stack-trace text. For disk read and write
 * violations it looks for any of a list of known substrings: a match is only logged at info level,
 * and no match throws. Custom violations whose trace mentions one of two packages are logged too,
 * and every other violation throws a RuntimeException wrapping it. The step's own setUp does
 * nothing.
 */
package ru.pelraro.setup;

import android.os.StrictMode;
import android.os.strictmode.CustomViolation;
import android.os.strictmode.DiskReadViolation;
import android.os.strictmode.DiskWriteViolation;
import android.os.strictmode.Violation;

import androidx.annotation.RequiresApi;

import ru.pelraro.MailApplication;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "SetUpStrictMode", logLevel = Level.D)
class SetUpStrictMode implements SetUp {

	/**
	 * Used by the nested listener for the info-level entries of tolerated violations.
	 */
	private static final Log log = Log.getLog(SetUpStrictMode.class);

	/**
	 * Empty, so running this step installs no policy or listener by itself.
	 */
	@Override
	public void setUp(MailApplication context) {
	}

	/**
	 * Keeps no state; every decision rests on the violation's type and its stack-trace text.
	 */
	@RequiresApi
	private static class PenaltyDeathListener implements StrictMode.OnThreadViolationListener {
		@Override
		public void onThreadViolation(Violation v) {
            // The full trace text includes every frame and cause, so a fragment matches wherever
            // it appears in the trace, not only in the top frame.
            String stackTraceString = android.util.Log.getStackTraceString(v);
            // Example: a DiskReadViolation whose trace contains
            // ru.pelraro.filemanager.GalleryActivity.onCreate matches a listed fragment, so it is
            // only logged. A disk read whose trace matches none of the fragments reaches the throw
            // below. The fragments are joined with OR, so their order does not change the outcome.
            if (v instanceof DiskReadViolation || v instanceof DiskWriteViolation) {
                // Fragments are plain substrings: "java.io.File" also matches frames such as
                // java.io.FileInputStream, and "ru.pelraro.filemanager" covers every class in that
                // package.
                if (!(stackTraceString.contains("SharedPreference")
                    || stackTraceString.contains("accounts.AccountsDb")
                    || stackTraceString.contains("getExternalCacheDir")
                    || stackTraceString.contains("android.accounts.AccountManager.getPassword")
                    || stackTraceString.contains("com.google.android.gms")
                    || stackTraceString.contains("loaders.AsyncExecutor.<init>")
                    || stackTraceString.contains("ru.pelraro.widget.PhoneEditor.<init>")
                    || stackTraceString.contains(
                                "com.android.webview.chromium.WebViewDatabaseAdapter.clearHttpAuthUsernamePassword")
                    || stackTraceString.contains(
                                "ru.pelraro.ui.fragments.mailbox.newmail.HtmlBodyFactory.getNewBodyHtml")
                    || stackTraceString.contains("ru.pelraro.ui.writemail.SharingActivity")
                    || stackTraceString.contains(
                                "ru.pelraro.ui.fragments.settings.GetPhotoFromCamera.getPhoto")
                    || stackTraceString.contains(
                                "ru.pelraro.filemanager.GalleryActivity.onOptionsItemSelected")
                    || stackTraceString.contains("ru.pelraro.filemanager.GalleryActivity.onCreate")
                    || stackTraceString.contains("ru.pelraro.filemanager.GalleryMediaFragment.onItemClick")
                    || stackTraceString.contains("ru.pelraro.ui.MailFileBrowserActivity")
                    || stackTraceString.contains("ru.pelraro.filemanager")
                    || stackTraceString.contains("ru.pelraro.ui.fragments.mailbox.newmail.NewMailFragment")
                    || stackTraceString.contains("com.android.server.clipboard.ClipboardService")
                    || stackTraceString.contains("io.fabric.sdk.android")
                    || stackTraceString.contains("com.facebook.appevents")
                    || stackTraceString.contains(
                                "com.android.server.pm.PackageManagerService.setComponentEnabledSetting")
                    || stackTraceString.contains(
                                "android.app.ApplicationPackageManager.setComponentEnabledSetting")
                    || stackTraceString.contains("ru.pelraro.TestingConfigurationRepository")
                    || stackTraceString.contains("ru.pelraro.logic.cmd.prefetch")
                    || stackTraceString.contains("java.io.File.length")
                    || stackTraceString.contains("java.io.File.canRead")
					|| stackTraceString.contains("ru.pelraro.ui.fragments.settings.PushSettingsActivity.onActivityResult")
                    || stackTraceString.contains("java.io.File")
                    || stackTraceString.contains("com.facebook.internal")
                    || stackTraceString.contains("ru.pelraro.ui.fragments.mailbox.MailViewFragment")
                    || stackTraceString.contains("com.android.providers.downloads.DownloadProvider.insert")
                    || stackTraceString.contains("android.content.ContentProviderNative.onTransact")
                    || stackTraceString.contains("ru.pelraro.dynamicfeature.marusia.DynamicFeatureMarusiaProvider")
                    || stackTraceString.contains("ru.pelraro.search.marusia.AssistantCoreCreator")
                    || stackTraceString.contains("ru.pelraro.ui.fragments.mailbox.ShareAllAttachesEvent")
                    || stackTraceString.contains("ru.pelraro.logic.share.CloudFilePickerStub")
                    || stackTraceString.contains("android.icu.impl.ICUBinary")
                    || stackTraceString.contains("ru.pelraro.ui.fragments.mailbox.newmail.filepicker")
                    || stackTraceString.contains("com.mailru.automation")
                    || stackTraceString.contains("ru.pelraro.search.electroscope.kws.")
                    || stackTraceString.contains("cn.onlinecache.breakpad.NativeBreakpad")
                    || stackTraceString.contains("ru.pelraro.search.assistant.")
                    || stackTraceString.contains("ru.pelraro.logic.content.impl.MockDataManager.withMockMailApplication")
                    || stackTraceString.contains("ru.pelraro.ui.addressbook.AddressBookPermissionTest")
                    || stackTraceString.contains("ru.ok.android.externcalls.sdk.ConversationFactory")
                    || stackTraceString.contains("com.facebook.testing")
                    || stackTraceString.contains("com.vk.toggle.internal.ToggleManager")
                    )) {
                // Thrown from the listener, so an untolerated disk access fails loudly with the
                // violation kept as the cause.
                throw new RuntimeException(
                        "StrictMode ThreadPolicy violation. You must perform task in the background thread.",
                        v);
              }
              // Reached only by tolerated disk violations; the whole trace text is written to the
              // log.
              log.i(stackTraceString);
            } else if (v instanceof CustomViolation
					&& (stackTraceString.contains("com.google.android.gms") || stackTraceString.contains("com.facebook.testing"))) {
                // Custom violations are tolerated only when the trace mentions
                // com.google.android.gms or com.facebook.testing.
                log.i(stackTraceString);
            } else {
                // Every remaining case ends here, including a custom violation with neither
                // fragment and any violation type other than disk read or disk write.
                throw new RuntimeException(
                        "StrictMode ThreadPolicy violation. You must perform task in the background thread.",
                        v);
            }
        }
    }
}
