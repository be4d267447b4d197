package ru.pelraro.ui;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.ReadCommonMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;

/**
 * Reads the letters of a folder, paging through the folder's list from the opened one.
 */
@AndroidEntryPoint
public class CommonReadActivity extends Hilt_CommonReadActivity {

    @Override
    protected ReadMailsAccessorFragment createAccessorFragment(HeaderInfo currentHeader) {
        return ReadCommonMailsAccessorFragment.ofFolder(currentHeader.getFolderId(), currentHeader.getAccountName());
    }
}
