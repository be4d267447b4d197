// Stand-in for Play Core split install (com.google.android.play.core, not served): the error codes
// of an install request.
package com.google.android.play.core.splitinstall;

public final class SplitInstallErrorCode {

    public static final int PLAY_STORE_NOT_FOUND = -14;

    private SplitInstallErrorCode() {
    }
}
