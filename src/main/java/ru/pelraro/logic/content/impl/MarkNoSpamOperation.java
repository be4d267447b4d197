package ru.pelraro.logic.content.impl;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;

/**
 * Marks the edited letters as not spam, moving them out of the spam folder.
 * The target fragment or result receiver gets the editor factory under the operation's request
 * code and makes the edit.
 */
public class MarkNoSpamOperation extends ImmediatelyMailboxContextOperationImpl {

    private MarkNoSpamOperation(Bundle arguments, RequestCode requestCode, TargetFragAndCode target,
                                ResultReceiverDialog.DialogResultReceiver resultReceiver, FragmentManager fragmentManager) {
        super(arguments, requestCode, target, resultReceiver, fragmentManager);
    }

    public static class Builder extends ImmediatelyMailboxContextOperationImpl.Builder<MarkNoSpamOperation> {

        @Override
        protected MarkNoSpamOperation createOperation(Bundle arguments, RequestCode requestCode, TargetFragAndCode target,
                ResultReceiverDialog.DialogResultReceiver resultReceiver, FragmentManager fragmentManager) {
            return new MarkNoSpamOperation(arguments, requestCode, target, resultReceiver, fragmentManager);
        }
    }
}
