/*
 * A logout observer for AuthAccessProcessor that logs a forced logout at error level, with the
 * account's login and the app's package name.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Records a forced logout in the log, with the account it happened to.
 */
@LogConfig(logLevel = Level.D, logTag = "AsserterLogoutObserver")
public class AsserterLogoutObserver implements AuthAccessProcessor.LogoutObserver {

    private static final Log log = Log.getLog(AsserterLogoutObserver.class);

    private final Context context;

    public AsserterLogoutObserver(Context context) {
        this.context = context;
    }

    @Override
    public void onLogout(Context context, @Nullable MailboxProfile profile) {
        // The package name comes from the context given to the constructor, not the one passed to
        // onLogout; a null profile is logged with the login shown as null.
        log.e("forced logout of " + (profile == null ? null : profile.getLogin()) + " in " + this.context.getPackageName());
    }
}
