/*
 * Opens the letters of one thread in the read screen: the accessor fragment is built from the
 * thread id of the current header, so paging stays within that thread.
 */
package ru.pelraro.ui;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReadThreadMailsAccessorFragment;

/**
 * Reads the letters of one thread, paging through the thread.
 */
@AndroidEntryPoint
public class ReadThreadMailsActivity extends Hilt_ReadThreadMailsActivity {

    @Override
    protected ReadMailsAccessorFragment createAccessorFragment(HeaderInfo currentHeader) {
        // The header's thread id alone selects the fragment; no other field of the header is
        // passed on.
        return ReadThreadMailsAccessorFragment.ofThread(currentHeader.getThreadId());
    }
}
