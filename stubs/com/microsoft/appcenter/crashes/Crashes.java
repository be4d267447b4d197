// Stand-in for App Center crashes (com.microsoft.appcenter.crashes, not served): gives the folder
// where native crash dumps are to be written once App Center has started it; nothing is uploaded.
package com.microsoft.appcenter.crashes;

import android.app.Application;

import com.microsoft.appcenter.AppCenterService;
import com.microsoft.appcenter.utils.async.AppCenterFuture;

import java.io.File;

public final class Crashes implements AppCenterService {

    private static final Crashes INSTANCE = new Crashes();

    private volatile Application application;

    public static Crashes getInstance() {
        return INSTANCE;
    }

    @Override
    public void onStarted(Application application) {
        this.application = application;
    }

    /** The folder of new minidumps (files/error/minidump/new), made on demand; null before start. */
    public static AppCenterFuture<String> getMinidumpDirectory() {
        Application app = INSTANCE.application;
        if (app == null) {
            return new AppCenterFuture<>(null);
        }
        File folder = new File(app.getFilesDir(), "error/minidump/new");
        folder.mkdirs();
        return new AppCenterFuture<>(folder.getAbsolutePath());
    }
}
