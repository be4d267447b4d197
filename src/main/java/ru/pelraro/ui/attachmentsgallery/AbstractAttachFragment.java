package ru.pelraro.ui.attachmentsgallery;

import android.content.Intent;

import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragment;

/**
 * Base of the gallery pages: starts the file choosers and receives their results by RequestCode.
 */
public abstract class AbstractAttachFragment extends AbstractAccessFragment {

    protected void startFileChooser(Intent intent, RequestCode requestCode) {
        startActivityForRequest(intent, requestCode);
    }

    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        onResultReceived(requestCode, resultCode, data);
    }

    public void onResultReceived(RequestCode requestCode, int resultCode, Intent data) {
        // nothing by default
    }
}
