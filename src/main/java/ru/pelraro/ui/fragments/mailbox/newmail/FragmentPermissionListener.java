package ru.pelraro.ui.fragments.mailbox.newmail;

import androidx.fragment.app.Fragment;

import java.util.Collections;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;

/**
 * Asks for a permission on behalf of a fragment; the answer comes to the fragment's
 * onRequestPermissionsResult.
 */
public class FragmentPermissionListener {

    private final Fragment fragment;

    public FragmentPermissionListener(Fragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Asked only while the fragment is attached and the permission is still missing.
     */
    public void requestPermission(Permission permission) {
        if (fragment.isAdded() && !permission.isGranted(fragment.requireContext())) {
            fragment.requestPermissions(Permission.permissionsToNames(fragment.requireContext(),
                    Collections.singletonList(permission)), RequestCode.GET_BASE_PERMISSIONS.id());
        }
    }
}
