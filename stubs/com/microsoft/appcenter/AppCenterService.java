// Stand-in for the App Center SDK (com.microsoft.appcenter, not served): what AppCenter.start
// starts.
package com.microsoft.appcenter;

import android.app.Application;

public interface AppCenterService {

    void onStarted(Application application);
}
