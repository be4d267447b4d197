/*
 * Requests a list of permissions once and turns the user's answer into a single activity result.
 * The list comes from the intent; an absent or empty list finishes at once with RESULT_OK. The
 * result is OK only when every requested permission was granted.
 */
package ru.pelraro.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import ru.pelraro.logic.content.Permission;

/**
 * Asks for the permissions in "extra_permissions" that the app cannot work without. Returns
 * RESULT_OK when all were granted, RESULT_CANCELED otherwise.
 */
public class VitalPermissionsActivity extends AppCompatActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; a recreated activity does not send the request again.
        if (savedInstanceState == null) {
            List<Permission> permissions = (List<Permission>) getIntent().getSerializableExtra("extra_permissions");
            // Nothing to ask counts as success.
            if (permissions == null || permissions.isEmpty()) {
                setResult(RESULT_OK);
                finish();
                return;
            }
            requestPermissions(Permission.permissionsToNames(this, permissions), RequestCode.GET_BASE_PERMISSIONS.id());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The request code is not checked; any permission result finishes the activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as when the request is interrupted, counts as denied; otherwise
        // one denial is enough, e.g. [GRANTED, DENIED] gives RESULT_CANCELED.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
