package ru.pelraro.logic.content.impl;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;

/**
 * Moves the edited letters to the trash folder of the arguments.
 * The target fragment or result receiver gets the editor factory under the operation's request
 * code and makes the edit.
 */
public class MoveTrashOperation extends ImmediatelyMailboxContextOperationImpl {

    private MoveTrashOperation(Bundle arguments, RequestCode requestCode, TargetFragAndCode target,
                               ResultReceiverDialog.DialogResultReceiver resultReceiver, FragmentManager fragmentManager) {
        super(arguments, requestCode, target, resultReceiver, fragmentManager);
    }

    public static class Builder extends ImmediatelyMailboxContextOperationImpl.Builder<MoveTrashOperation> {

        @Override
        protected MoveTrashOperation createOperation(Bundle arguments, RequestCode requestCode, TargetFragAndCode target,
                ResultReceiverDialog.DialogResultReceiver resultReceiver, FragmentManager fragmentManager) {
            return new MoveTrashOperation(arguments, requestCode, target, resultReceiver, fragmentManager);
        }
    }
}
