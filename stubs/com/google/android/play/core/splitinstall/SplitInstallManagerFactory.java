// Stand-in for Play Core split install (com.google.android.play.core, not served): gives the split
// install manager of a device without the Play Store: no module is installed, and a request to
// install one fails with PLAY_STORE_NOT_FOUND.
package com.google.android.play.core.splitinstall;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.Set;

public final class SplitInstallManagerFactory {

    private SplitInstallManagerFactory() {
    }

    public static SplitInstallManager create(Context context) {
        return new SplitInstallManager() {
            @Override
            public Task<Integer> startInstall(SplitInstallRequest request) {
                return Tasks.forException(new SplitInstallException(SplitInstallErrorCode.PLAY_STORE_NOT_FOUND));
            }

            @Override
            public Set<String> getInstalledModules() {
                return Collections.emptySet();
            }
        };
    }
}
