// Stand-in for Play Core split install (com.google.android.play.core, not served): installs feature
// modules on demand through the Play Store.
package com.google.android.play.core.splitinstall;

public interface SplitInstallManager {
}
