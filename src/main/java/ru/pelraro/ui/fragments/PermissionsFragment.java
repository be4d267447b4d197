/*
 * Base fragment that forwards permission outcomes to a listener and measures how quickly the
 * system answers a permission request. The listener is the parent fragment when this fragment is
 * nested, otherwise the activity. It is cleared on detach, so notifications sent after that are
 * dropped. Each request records the time, and a result that arrives within 200 ms of that time
 * sends an analytics event.
 */
package ru.pelraro.ui.fragments;

import android.app.Activity;

import java.util.List;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.BaseMailFragment;
import ru.pelraro.utils.CastUtils;

public class PermissionsFragment extends BaseMailFragment {

    public interface PermissionGrantListener {
        void onPermissionDenied();

        void onPermissionGranted();
    }

    private PermissionGrantListener permissionListener;
    /**
     * Wall-clock time of the latest request, compared with the time its result arrives.
     */
    private long lastRequestTime;

    @Override
    protected void requestPermissionsFor(List<Permission> permission, RequestCode requestCode) {
        lastRequestTime = System.currentTimeMillis();
        super.requestPermissionsFor(permission, requestCode);
    }

    /**
     * Does nothing when no listener is attached; the same holds for notifyPermissionGranted.
     */
    protected void notifyPermissionDenied() {
        if (permissionListener != null) {
            permissionListener.onPermissionDenied();
        }
    }

    protected void notifyPermissionGranted() {
        if (permissionListener != null) {
            permissionListener.onPermissionGranted();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (getParentFragment() != null) {
            // A nested fragment reports to its parent and ignores the activity.
            permissionListener = CastUtils.cast(getParentFragment(), PermissionGrantListener.class);
        } else {
            permissionListener = CastUtils.cast(activity, PermissionGrantListener.class);
        }
    }

    @Override
    public void onDetach() {
        permissionListener = null;
        super.onDetach();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A result arriving almost instantly means the system did not actually show the dialog
        if (System.currentTimeMillis() - lastRequestTime < 200) {
            MailAppDependencies.analytics(getContext()).sendPermissionsInstructionFakeClick();
        }
    }
}
