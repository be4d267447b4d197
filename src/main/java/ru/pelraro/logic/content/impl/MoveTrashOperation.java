package ru.pelraro.logic.content.impl;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

import ru.pelraro.logic.content.Editor;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;

/**
 * Moves the edited letters to the trash: the target fragment or result receiver gets the editor
 * factory under the operation's request code, then the edit is made and its undo offered.
 */
public class MoveTrashOperation extends ImmediatelyMailboxContextOperationImpl {

    private MoveTrashOperation(Bundle arguments, RequestCode requestCode, TargetFragAndCode target,
                               ResultReceiverDialog.DialogResultReceiver resultReceiver, FragmentManager fragmentManager) {
        super(arguments, requestCode, target, resultReceiver, fragmentManager);
    }

    @Override
    protected void onCompleted() {
        edit(Editor::moveToTrash);
    }

    public static class Builder extends ImmediatelyMailboxContextOperationImpl.Builder<MoveTrashOperation> {

        @Override
        protected MoveTrashOperation createOperation(Bundle arguments, RequestCode requestCode, TargetFragAndCode target,
                ResultReceiverDialog.DialogResultReceiver resultReceiver, FragmentManager fragmentManager) {
            return new MoveTrashOperation(arguments, requestCode, target, resultReceiver, fragmentManager);
        }
    }
}
