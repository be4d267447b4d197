package ru.pelraro.ui.portal;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.pin.PinValidateActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.base.BaseErrorResolver;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Resolves the access errors of the portal screen: the PIN screen for a locked app, the system
 * dialog for missing permissions, the sign-in for a lost session, the inbox for a folder that
 * cannot be opened.
 */
@LogConfig(logTag = "ErrorResolverImpl")
public class ErrorResolverImpl implements BaseErrorResolver {

    private static final Log LOG = Log.getLog(ErrorResolverImpl.class);

    private final Activity activity;

    public ErrorResolverImpl(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showAuthError() {
        LOG.i("Session lost, open sign-in");
        SplashScreenActivity.start(activity, CommonDataManager.getInstance(activity).getAuthToken());
    }

    @Override
    public void requestPermissions2(@Nullable List<Permission> permissions) {
        if (permissions == null || permissions.isEmpty()) {
            return;
        }
        ActivityCompat.requestPermissions(activity, Permission.permissionsToNames(activity, permissions),
                RequestCode.GET_BASE_PERMISSIONS.id());
    }

    public void onPermissionsRequired(@Nullable List<Permission> permissions) {
        requestPermissions2(permissions);
    }

    @Override
    public void showPinScreen() {
        activity.startActivityForResult(new Intent(activity, PinValidateActivity.class), RequestCode.VALIDATE_PIN.id());
    }

    @Override
    public void loginToFolder(@Nullable MailBoxFolder folder) {
        onFolderFailed(folder);
    }

    @Override
    public void onFolderLoginCancelled(MailBoxFolder folder) {
        onFolderFailed(folder);
    }

    /** A folder that cannot be opened gives way to the inbox. */
    public void onFolderFailed(@Nullable MailBoxFolder folder) {
        LOG.w("Folder cannot be opened, back to the inbox");
        CommonDataManager.getInstance(activity).changeFolder(0);
    }

    public void onErrorHandled() {
        LOG.d("Error handled");
    }

    public void onErrorRetry() {
        activity.recreate();
    }
}
