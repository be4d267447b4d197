// Stand-in for Play Core split install (com.google.android.play.core, not served): gives the split
// install manager, which on a device without the Play Store installs nothing.
package com.google.android.play.core.splitinstall;

import android.content.Context;

public final class SplitInstallManagerFactory {

    private SplitInstallManagerFactory() {
    }

    public static SplitInstallManager create(Context context) {
        return new SplitInstallManager() {
        };
    }
}
