package ru.pelraro.logic.content;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

import java.util.Collections;
import java.util.List;

import ru.pelraro.ui.RequestCode;

/**
 * The runtime permissions the app asks for, with the text that explains each.
 */
public enum Permission {
    READ_CONTACTS(Manifest.permission.READ_CONTACTS, R.string.permission_read_contacts),
    WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.permission_external_storage_attach);

    private final String name;
    @StringRes
    private final int description;

    Permission(String name, @StringRes int description) {
        this.name = name;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    @StringRes
    public int getDescription() {
        return description;
    }

    public boolean isGranted(Context context) {
        return ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Not granted, and the system would still show its request.
     */
    public boolean shouldBeRequested(Activity activity) {
        return !isGranted(activity) && !cannotBeRequested(activity);
    }

    /**
     * Denied for good: asked before, not granted, and the system shows no rationale any more
     * ("don't ask again").
     */
    public boolean cannotBeRequested(Activity activity) {
        PermissionAccess.History history = PermissionAccess.History.from(activity);
        return !isGranted(activity) && history != null && history.wasRequested(this)
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, name);
    }

    /**
     * Asks the system for the permission; the answer comes to the activity under the request
     * code. The request is noted in the permission history.
     */
    public void request(Activity activity, RequestCode requestCode) {
        ActivityCompat.requestPermissions(activity,
                permissionsToNames(activity, Collections.singletonList(this)), requestCode.id());
    }

    /**
     * The platform names of the permissions, which are about to be requested: the request is noted
     * in the permission history.
     */
    public static String[] permissionsToNames(Context context, List<Permission> permissions) {
        PermissionAccess.History history = PermissionAccess.History.from(context);
        String[] names = new String[permissions.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = permissions.get(i).getName();
            if (history != null) {
                history.onRequested(permissions.get(i));
            }
        }
        return names;
    }
}
