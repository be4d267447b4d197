package ru.pelraro.logic.content.impl;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;

/**
 * Deletes the edited letters, which are in the trash, for good.
 * The target fragment or result receiver gets the editor factory under the operation's request
 * code and makes the edit.
 */
public class RemoveFromTrashOperation extends ImmediatelyMailboxContextOperationImpl {

    private RemoveFromTrashOperation(Bundle arguments, RequestCode requestCode, TargetFragAndCode target,
                                     ResultReceiverDialog.DialogResultReceiver resultReceiver, FragmentManager fragmentManager) {
        super(arguments, requestCode, target, resultReceiver, fragmentManager);
    }

    public static class Builder extends ImmediatelyMailboxContextOperationImpl.Builder<RemoveFromTrashOperation> {

        @Override
        protected RemoveFromTrashOperation createOperation(Bundle arguments, RequestCode requestCode, TargetFragAndCode target,
                ResultReceiverDialog.DialogResultReceiver resultReceiver, FragmentManager fragmentManager) {
            return new RemoveFromTrashOperation(arguments, requestCode, target, resultReceiver, fragmentManager);
        }
    }
}
