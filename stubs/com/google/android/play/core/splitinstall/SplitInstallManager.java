// Stand-in for Play Core split install (com.google.android.play.core, not served): installs feature
// modules on demand through the Play Store.
package com.google.android.play.core.splitinstall;

import com.google.android.gms.tasks.Task;

import java.util.Set;

public interface SplitInstallManager {

    /** Starts installing the request's modules; the task gives the session id. */
    Task<Integer> startInstall(SplitInstallRequest request);

    Set<String> getInstalledModules();
}
