package ru.pelraro.ui;

import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;

/**
 * Headless fragment of an activity that owns the activity's access events (account change,
 * privacy agreement, outdated sending mails), so that they outlive a recreation.
 */
public class AccessFragment extends AbstractAccessFragment {

    public static final String TAG = "access_fragment";
}
