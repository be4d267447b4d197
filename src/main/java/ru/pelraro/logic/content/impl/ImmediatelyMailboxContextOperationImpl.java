/*
 * Base for mailbox context operations that act at once instead of waiting on a dialog. Every input
 * lives in one Bundle, built by the nested create*Arguments helpers and read back by the getters.
 * The Builder validates its inputs, packs them into that Bundle and has a subclass create the
 * instance. perform sends RESULT_OK with the editor factory to the target fragment or the result
 * receiver and then runs the onCompleted hook. edit runs one Edit against an editor from
 * CommonDataManager and attaches the undo prepared listener from the arguments.
 */
package ru.pelraro.logic.content.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.cmd.UndoPreparedListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.Editor;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.ImmediatelyMailboxContextOperation;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.EntityAction;
import ru.pelraro.ui.dialogs.MoveCompleteDialogAbstractFactory;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;
import ru.pelraro.ui.fragments.mailbox.UndoStringProvider;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ImmediatelyMailboxContextOperationImpl")
public abstract class ImmediatelyMailboxContextOperationImpl implements ImmediatelyMailboxContextOperation {

    /**
     * Keys for the values the create*Arguments helpers store; the folder id uses the literal
     * "folder_id" key both when it is written and in getFolderId.
     */
    private static final String KEY_UNDO_MESSAGES_PROVIDER = "undo_messages_provider";
    private static final String KEY_EDITOR_FACTORY = "editor_factory";
    private static final String KEY_MOVE_DIALOG_FACTORY = "move_dialog_factory";
    private static final String EXTRA_UNDO_PREPARED_LISTENER = "extra_undo_prepared_listener";
    private static final String KEY_MAIL_IDS = "mail_ids";
    private static final Log log = Log.getLog(ImmediatelyMailboxContextOperationImpl.class);

    /**
     * Holds the folder id, editor factory, undo string provider, move dialog factory and undo
     * prepared listener, plus the mail ids when the builder was given them.
     */
    @NotNull
    private final Bundle arguments;
    @Nullable
    private final FragmentManager fragmentManager;
    /**
     * Null when the builder got neither a target fragment nor an owner; results then go only to
     * resultReceiver.
     */
    @Nullable
    private final TargetFragAndCode target;
    @Nullable
    private final ResultReceiverDialog.DialogResultReceiver resultReceiver;
    @NotNull
    private final RequestCode requestCode;

    protected ImmediatelyMailboxContextOperationImpl(@NotNull Bundle arguments, @NotNull RequestCode requestCode,
                                                @Nullable TargetFragAndCode target,
                                                @Nullable ResultReceiverDialog.DialogResultReceiver resultReceiver,
                                                @Nullable FragmentManager fragmentManager) {
        this.arguments = arguments;
        this.requestCode = requestCode;
        this.target = target;
        this.resultReceiver = resultReceiver;
        this.fragmentManager = fragmentManager;
    }

    /**
     * The helpers nest: folder, then editor, undo, move dialog and undo prepared, each calling the
     * one before and adding one key, so the fullest bundle holds all five values.
     */
    protected static Bundle createFolderArguments(long folderId) {
        Bundle bundle = new Bundle();
        bundle.putLong("folder_id", folderId);
        return bundle;
    }

    protected static Bundle createEditorArguments(long folderId, EditorFactory editorFactory) {
        Bundle bundle = createFolderArguments(folderId);
        bundle.putSerializable(KEY_EDITOR_FACTORY, editorFactory);
        return bundle;
    }

    protected static Bundle createUndoArguments(long folderId, EditorFactory editorFactory, UndoStringProvider provider) {
        Bundle bundle = createEditorArguments(folderId, editorFactory);
        bundle.putSerializable(KEY_UNDO_MESSAGES_PROVIDER, provider);
        return bundle;
    }

    protected static Bundle createUndoPreparedArguments(long folderId, EditorFactory editorFactory,
                                                        UndoStringProvider provider,
                                                        UndoPreparedListener undoPreparedListener,
                                                        MoveCompleteDialogAbstractFactory moveCompleteDialogAbstractFactory) {
        // Builds on the move dialog bundle rather than the undo bundle, so the result also carries
        // the move dialog factory.
        Bundle bundle = createMoveDialogArguments(folderId, editorFactory, provider, moveCompleteDialogAbstractFactory);
        bundle.putSerializable(EXTRA_UNDO_PREPARED_LISTENER, undoPreparedListener);
        return bundle;
    }

    protected static Bundle createMoveDialogArguments(long folderId, EditorFactory editorFactory,
                                                      UndoStringProvider provider,
                                                      MoveCompleteDialogAbstractFactory moveCompleteDialogAbstractFactory) {
        Bundle bundle = createUndoArguments(folderId, editorFactory, provider);
        bundle.putSerializable(KEY_MOVE_DIALOG_FACTORY, moveCompleteDialogAbstractFactory);
        return bundle;
    }

    /**
     * Requires target to be non-null, or it throws NullPointerException. Without a target request
     * code it uses this operation's requestCode.
     */
    private int getTargetRequestCode() {
        return target.requestCode != null ? target.requestCode.id() : requestCode.id();
    }

    @Override
    public final void perform() {
        // The factory is read back from the arguments and returned under the same key so the
        // receiver gets the editor factory the operation used; through the Builder it is never
        // null.
        Serializable editorFactory = getArguments().getSerializable(KEY_EDITOR_FACTORY);
        Intent data = new Intent().putExtra(KEY_EDITOR_FACTORY, editorFactory);
        // The result is delivered before the onCompleted hook, so an override of that hook runs
        // after the receiver already has the result.
        deliverResult(Activity.RESULT_OK, data, resultReceiver);
        onCompleted();
    }

    @NonNull
    public Bundle getArguments() {
        return arguments;
    }

    protected MoveCompleteDialogAbstractFactory getMoveDialogFactory() {
        return (MoveCompleteDialogAbstractFactory) getArguments().getSerializable(KEY_MOVE_DIALOG_FACTORY);
    }

    protected EditorFactory getEditorFactory() {
        return (EditorFactory) getArguments().getSerializable(KEY_EDITOR_FACTORY);
    }

    protected EntityAction.Entity getEntity2() {
        // Throws NullPointerException when the arguments hold no editor factory.
        return getEditorFactory().getEntity();
    }

    @Nullable
    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    @Nullable
    public Fragment getTargetFragment() {
        return target == null ? null : target.fragment;
    }

    // Delivers the result to the target fragment if there is one, otherwise to the dialog result receiver
    protected void deliverResult(int resultCode, Intent data, ResultReceiverDialog.DialogResultReceiver resultReceiver) {
        if (getTargetFragment() == null) {
            // With neither a target fragment nor a receiver, the result is dropped without any
            // error.
            if (resultReceiver != null) {
                // The receiver always gets this operation's requestCode, while a target fragment
                // gets the target's own code when it has one.
                resultReceiver.onDialogResult(requestCode, resultCode, data);
            }
        } else {
            getTargetFragment().onActivityResult(getTargetRequestCode(), resultCode, data);
        }
    }

    /**
     * Empty hook for subclasses; perform calls it once, after the result has been delivered.
     */
    protected void onCompleted() {}

    /**
     * Makes the operation's edit through the data manager's editor of the edited letters and hands
     * its undo to the undo listener of the arguments. The data manager is reached through the
     * screen the result goes to.
     */
    protected void edit(Edit edit) {
        // Without a target fragment, the result receiver itself serves as the Context, so in that
        // case it has to be a Context.
        Context context = getTargetFragment() != null ? getTargetFragment().requireContext() : (Context) resultReceiver;
        try {
            Undoable undoable = edit.make(getEditorFactory().edit(CommonDataManager.getInstance(context)));
            // The listener may be null, because the builder does not require one.
            undoable.setUndoPreparedListener((UndoPreparedListener) getArguments().getSerializable(EXTRA_UNDO_PREPARED_LISTENER));
        } catch (AccessibilityException e) {
            log.w("The edit is refused", e);
        }
    }

    /** The folder of the arguments (the destination of a move). */
    protected long getFolderId() {
        // Bundle.getLong returns 0 when the key is absent, and the Builder also writes 0 when no
        // folder was set.
        return getArguments().getLong("folder_id");
    }

    /** One edit of the editor. */
    protected interface Edit {
        /**
         * Throwing AccessibilityException marks the edit as refused; edit() catches it and logs
         * it.
         */
        Undoable make(Editor<?> editor) throws AccessibilityException;
    }

    /**
     * Pairs the fragment that receives onActivityResult with the request code it gets; either may
     * be null, because setTargetFragment accepts nulls.
     */
    protected static class TargetFragAndCode {
        private final Fragment fragment;
        private final RequestCode requestCode;

        private TargetFragAndCode(Fragment fragment, RequestCode requestCode) {
            this.fragment = fragment;
            this.requestCode = requestCode;
        }
    }

    /**
     * Chained setters collect the inputs; build validates them, turns them into the arguments
     * Bundle and passes it to createOperation, so each subclass only supplies that factory method.
     */
    public abstract static class Builder<T extends ImmediatelyMailboxContextOperationImpl> {

        private long folderId;
        private EditorFactory editorFactory;
        @Nullable
        private ru.pelraro.ui.dialogs.ResultReceiverDialog.DialogResultReceiver resultReceiver;
        @Nullable
        private FragmentManager fragmentManager;
        /**
         * Null until setRequestCode is called; build allows that only when the target carries its
         * own request code.
         */
        @NotNull
        private RequestCode requestCode;
        @Nullable
        private TargetFragAndCode target;
        private UndoStringProvider undoStringProvider;
        private UndoPreparedListener undoPreparedListener;
        private MoveCompleteDialogAbstractFactory moveDialogFactory;
        @Nullable
        private Fragment owner;
        @Nullable
        private List<String> mailIds;

        public final ImmediatelyMailboxContextOperation build() {
            // The owner gets the result under the operation's request code unless a target was set.
            if (owner != null && target == null) {
                target = new TargetFragAndCode(owner, requestCode);
            }
            // Throws NullPointerException unless there is a receiver or a target with a code.
            // Example: setOwner(fragment) with setRequestCode(code) and no receiver passes, since
            // the owner's target takes that code; setOwner alone throws.
            checkResultReceiver(resultReceiver, target);
            // The fragment manager, editor factory and undo string provider must be set; the undo
            // prepared listener, move dialog factory and mail ids may stay null.
            requireNonNullValue(fragmentManager);
            requireNonNullValue(editorFactory);
            requireNonNullValue(undoStringProvider);
            checkRequestCode(requestCode, target);
            Bundle arguments = createUndoPreparedArguments(folderId, editorFactory, undoStringProvider, undoPreparedListener, moveDialogFactory);
            if (mailIds != null) {
                // The ids are copied into an ArrayList, the type putStringArrayList takes, so
                // later changes to the caller's list do not reach the arguments.
                arguments.putStringArrayList(KEY_MAIL_IDS, new ArrayList<>(mailIds));
            }
            return createOperation(arguments, requestCode, target, resultReceiver, fragmentManager);
        }

        private static boolean checkResultReceiver(ResultReceiverDialog.DialogResultReceiver resultReceiver, TargetFragAndCode target) {
            // A target whose request code is null does not count, even when its fragment is set.
            if (resultReceiver == null && (target == null || target.requestCode == null)) {
                throw new NullPointerException("");
            }
            return true;
        }

        private static void checkRequestCode(RequestCode requestCode, TargetFragAndCode target) {
            if (requestCode == null && (target == null || target.requestCode == null)) {
                throw new NullPointerException("");
            }
        }

        private static <T> boolean requireNonNullValue(T var) {
            // Throws NullPointerException with a fixed message; the boolean result is always true.
            Objects.requireNonNull(var, "variable must be not null");
            return true;
        }

        /**
         * Called once per build with values that have already passed the checks above.
         */
        protected abstract T createOperation(Bundle arguments, RequestCode requestCode, TargetFragAndCode target, ResultReceiverDialog.DialogResultReceiver resultReceiver, FragmentManager fragmentManager);

        public Builder<T> setMoveDialogFactory(MoveCompleteDialogAbstractFactory moveCompleteDialogAbstractFactory) {
            this.moveDialogFactory = moveCompleteDialogAbstractFactory;
            return this;
        }

        public Builder<T> setResultReceiver(@Nullable ResultReceiverDialog.DialogResultReceiver resultReceiver) {
            this.resultReceiver = resultReceiver;
            return this;
        }

        public Builder<T> setEditorFactory(EditorFactory editorFactory) {
            this.editorFactory = editorFactory;
            return this;
        }

        public Builder<T> setFolderId(long folderId) {
            this.folderId = folderId;
            return this;
        }

        public Builder<T> setFragmentManager(@Nullable FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
            return this;
        }

        public Builder<T> setUndoStringProvider(UndoStringProvider stringProvider) {
            this.undoStringProvider = stringProvider;
            return this;
        }

        public Builder<T> setRequestCode(@NotNull RequestCode requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder<T> setTargetFragment(@Nullable Fragment target, @Nullable RequestCode requestCode) {
            // Replaces any earlier target; build derives a target from the owner only when none is
            // set, so this wins over setOwner.
            this.target = new TargetFragAndCode(target, requestCode);
            return this;
        }

        public Builder<T> setUndoPreparedListener(UndoPreparedListener listener) {
            this.undoPreparedListener = listener;
            return this;
        }

        /** Same as {@link #setUndoPreparedListener}. */
        public Builder<T> setUndoListener(UndoPreparedListener listener) {
            return setUndoPreparedListener(listener);
        }

        /** Same as {@link #setFolderId}. */
        public Builder<T> setTargetFolder(long folderId) {
            return setFolderId(folderId);
        }

        /** Same as {@link #setMoveDialogFactory}. */
        public Builder<T> setDialogFactory(MoveCompleteDialogAbstractFactory factory) {
            return setMoveDialogFactory(factory);
        }

        /** Same as {@link #setMoveDialogFactory}. */
        public Builder<T> setCompleteListenerFactory(MoveCompleteDialogAbstractFactory factory) {
            return setMoveDialogFactory(factory);
        }

        /**
         * The ids of the letters the operation is about; they go into the arguments.
         */
        public Builder<T> setMailIds(List<String> mailIds) {
            this.mailIds = mailIds;
            return this;
        }

        /**
         * The fragment that gets the result under the operation's request code.
         */
        public Builder<T> setOwner(@Nullable Fragment owner) {
            this.owner = owner;
            return this;
        }

        /**
         * The host screen; when it receives dialog results, the result goes to it.
         */
        public Builder<T> setAccessHolder(@Nullable AccessorHolder holder) {
            // A holder that is not a DialogResultReceiver, or a null holder, leaves any receiver
            // set earlier unchanged.
            if (holder instanceof ResultReceiverDialog.DialogResultReceiver) {
                this.resultReceiver = (ResultReceiverDialog.DialogResultReceiver) holder;
            }
            return this;
        }

        /** Same as {@link #setAccessHolder}. */
        public Builder<T> setAccessHost(@Nullable AccessorHolder holder) {
            return setAccessHolder(holder);
        }
    }
}
