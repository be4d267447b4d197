// Stand-in for Play Core split compat (com.google.android.play.core, not served): the application
// base that loads installed feature splits. Without the Play Store no split is ever installed, so
// there is nothing to load and this is a plain Application.
package com.google.android.play.core.splitcompat;

import android.app.Application;

public class SplitCompatApplication extends Application {
}
