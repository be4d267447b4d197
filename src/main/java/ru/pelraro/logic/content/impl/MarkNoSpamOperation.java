package ru.pelraro.logic.content.impl;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import ru.pelraro.logic.content.Editor;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;

/**
 * Marks the edited letters as not spam, moving them out of the spam folder: the target fragment or
 * result receiver gets the editor factory under the operation's request code, then the edit is
 * made and its undo offered.
 */
public class MarkNoSpamOperation extends ImmediatelyMailboxContextOperationImpl {

    private MarkNoSpamOperation(Bundle arguments, RequestCode requestCode, TargetFragAndCode target,
                                ResultReceiverDialog.DialogResultReceiver resultReceiver, FragmentManager fragmentManager) {
        super(arguments, requestCode, target, resultReceiver, fragmentManager);
    }

    @Override
    protected void onCompleted() {
        edit(Editor::moveToDefaultFolder);
    }

    public static class Builder extends ImmediatelyMailboxContextOperationImpl.Builder<MarkNoSpamOperation> {

        @Override
        protected MarkNoSpamOperation createOperation(Bundle arguments, RequestCode requestCode, TargetFragAndCode target,
                ResultReceiverDialog.DialogResultReceiver resultReceiver, FragmentManager fragmentManager) {
            return new MarkNoSpamOperation(arguments, requestCode, target, resultReceiver, fragmentManager);
        }
    }
}
