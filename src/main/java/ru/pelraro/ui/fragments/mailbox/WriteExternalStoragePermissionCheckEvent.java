package ru.pelraro.ui.fragments.mailbox;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.fragments.mailbox.newmail.FragmentPermissionListener;

/**
 * An event that writes to the device's storage: before Android 10 it runs only with the storage
 * permission, which is asked for otherwise; the event then waits to be run again.
 */
public abstract class WriteExternalStoragePermissionCheckEvent<F extends Fragment, L> extends FragmentAccessEvent<F, L> {

    private static final long serialVersionUID = 1L;

    protected WriteExternalStoragePermissionCheckEvent(F fragment) {
        super(fragment);
    }

    @Override
    protected void onAccess(@NonNull F fragment) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || Permission.WRITE_EXTERNAL_STORAGE.isGranted(fragment.requireContext())) {
            super.onAccess(fragment);
        } else {
            new FragmentPermissionListener(fragment).requestPermission(Permission.WRITE_EXTERNAL_STORAGE);
        }
    }
}
