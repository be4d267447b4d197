// Stand-in for Play Core split install (com.google.android.play.core, not served): why an install
// request failed.
package com.google.android.play.core.splitinstall;

public class SplitInstallException extends RuntimeException {

    private final int errorCode;

    public SplitInstallException(int errorCode) {
        super("Split install error " + errorCode);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
