package ru.pelraro.ui;

import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;

/**
 * Headless fragment of an activity that owns the activity's access events (account change,
 * privacy agreement, outdated sending mails), so that they outlive a recreation.
 */
public class AccessFragment extends AbstractAccessFragment {

    public static final String TAG = "access_fragment";

    /**
     * The activity as a mail activity, or null when it is not one (or none is attached).
     */
    @Nullable
    public BaseMailActivity getMailActivity() {
        return getActivity() instanceof BaseMailActivity ? (BaseMailActivity) getActivity() : null;
    }
}
