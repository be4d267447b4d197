package ru.pelraro.auth;

import android.content.Context;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Moves accounts from password sign-in to OAuth sign-in when a new version asks for it. This
 * version asks for no move, so an upgrade changes no account.
 */
@LogConfig(logTag = "OAuthTransitionManager")
public class OAuthTransitionManager {

    private static final Log LOG = Log.getLog(OAuthTransitionManager.class);

    private final Context context;

    public OAuthTransitionManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onAppUpgraded() {
        LOG.d("No OAuth transition after this upgrade");
    }
}
