/*
 * Ends the host screen when an accessibility exception reaches it. Unless the host is already
 * finishing, a long toast with the accessibility error text is shown and the host's activity is
 * finished.
 */
package ru.pelraro.logic.content;

import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

public class AccessibilityExceptionProcessor extends AccessProcessor<AccessibilityExceptionProcessor.Host>{

    private static final long serialVersionUID = -5097730201277491407L;

    public void onAccessibilityException(AccessCallBack accessCallBack) {
        // Checking isFinishing first means a repeated exception shows no second toast and does not
        // finish the activity again.
        if (!getHost().isFinishing()) {
            Toast.makeText(getHost().getActivity().getApplicationContext().getApplicationContext(),
                    R.string.accessibility_error,
                    Toast.LENGTH_LONG).show();
            getHost().getActivity().finish();
        }
    }

    public interface Host {
        boolean isFinishing();
        @NonNull FragmentActivity getActivity();
    }
}
