package ru.pelraro.logic.content.impl;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;

/**
 * Moves the edited letters to the folder of the arguments (the archive, or any folder chosen): the
 * target fragment or result receiver gets the editor factory under the operation's request code,
 * then the edit is made and its undo offered.
 */
public class MoveArchiveOperation extends ImmediatelyMailboxContextOperationImpl {

    private MoveArchiveOperation(Bundle arguments, RequestCode requestCode, TargetFragAndCode target,
                                 ResultReceiverDialog.DialogResultReceiver resultReceiver, FragmentManager fragmentManager) {
        super(arguments, requestCode, target, resultReceiver, fragmentManager);
    }

    @Override
    protected void onCompleted() {
        edit(editor -> editor.moveToFolder(getFolderId()));
    }

    public static class Builder extends ImmediatelyMailboxContextOperationImpl.Builder<MoveArchiveOperation> {

        @Override
        protected MoveArchiveOperation createOperation(Bundle arguments, RequestCode requestCode, TargetFragAndCode target,
                ResultReceiverDialog.DialogResultReceiver resultReceiver, FragmentManager fragmentManager) {
            return new MoveArchiveOperation(arguments, requestCode, target, resultReceiver, fragmentManager);
        }
    }
}
