package ru.pelraro.ui.readmail;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReadThreadMailsAccessorFragment;

/**
 * Opens a thread at its first letter and pages through the thread.
 */
@AndroidEntryPoint
public class ReadThreadFirstMailActivity extends Hilt_ReadThreadFirstMailActivity {

    @Override
    protected ReadMailsAccessorFragment createAccessorFragment(HeaderInfo currentHeader) {
        return ReadThreadMailsAccessorFragment.ofThread(currentHeader.getThreadId());
    }
}
