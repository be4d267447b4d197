/*
 * Hosts the avatar and name settings screen: onCreate inflates the container layout and adds
 * AccountAvatarAndNameFragment into it.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "AccountAvatarAndNameActivity")
public class AccountAvatarAndNameActivity extends BaseMailActivity {
    /**
     * Any list of permissions passed here goes out under the GET_EXTERNAL_STORAGE_PERMISSION
     * request code, whatever permissions it holds.
     */
    @Override
    public void requestPermissions2(List<Permission> grouped) {
        requestPermissionsWithCode(grouped, RequestCode.GET_EXTERNAL_STORAGE_PERMISSION);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_avatar_name);
        // The fragment is added only on first creation; re-creation with a saved state keeps the
        // restored fragment.
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, new AccountAvatarAndNameFragment());
        }
    }
}
