/*
 * Checks runtime permissions and reports every ungranted one at once in a PermissionException.
 * History keeps in private preferences a flag for each permission that has been requested.
 * Permission uses that flag to tell a permission denied for good from one never asked. History is
 * reached through the application object, so it is null when the application context is not a
 * MailApplication.
 */
package ru.pelraro.logic.content;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.MailApplication;

/**
 * Checks that runtime permissions are granted.
 */
public class PermissionAccess implements Accessibility {

    private final Context context;

    public PermissionAccess(Context context) {
        this.context = context;
    }

    public void check(Permission... permissions) throws PermissionException {
        // Collects all denied permissions rather than stopping at the first, so the exception
        // lists them all; with no arguments nothing is thrown.
        List<Permission> denied = new ArrayList<>();
        for (Permission permission : permissions) {
            if (!permission.isGranted(context)) {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty()) {
            throw new PermissionException(denied);
        }
    }

    public static class PermissionException extends AccessibilityException {
        private static final long serialVersionUID = -4660409262380649120L;

        private final ArrayList<Permission> permissions;

        public PermissionException(List<Permission> permissions) {
            super("permissions denied " + permissions);
            // Copies the list so later changes by the caller do not reach the exception;
            // getPermissions hands out a read-only view of the copy.
            this.permissions = new ArrayList<>(permissions);
        }

        public List<Permission> getPermissions() {
            return Collections.unmodifiableList(permissions);
        }
    }

    /**
     * Which permissions the app has asked for before, kept in preferences; the application holds
     * it.
     */
    public static class History {
        private static final String PREFS_NAME = "permission_access_history";

        private final SharedPreferences preferences;

        public History(Context context) {
            preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        @Nullable
        public static History from(Context context) {
            Context app = context.getApplicationContext();
            // Callers must handle null here; Permission then treats the permission as never
            // requested and notes nothing.
            return app instanceof MailApplication ? ((MailApplication) app).getPermissionsAccessHistory() : null;
        }

        public void onRequested(Permission permission) {
            // Keyed by the enum constant's name, so renaming a constant loses its recorded
            // request; apply writes to disk in the background.
            preferences.edit().putBoolean(permission.name(), true).apply();
        }

        public boolean wasRequested(Permission permission) {
            // False until onRequested has run for this permission.
            return preferences.getBoolean(permission.name(), false);
        }
    }
}
