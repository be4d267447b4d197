/*
 * Lets a fragment show undo snackbars for pending edits while it is resumed. The fragment
 * registers itself with the data manager's undo controller in onResume and unregisters in onPause.
 * The controller then calls showUndoSnackbar, whose action undoes the edit. When an edit's most
 * recent snackbar is dismissed, the edit is flushed. handleUndoResult takes a result intent
 * carrying a registry id and re-attaches the matching detachable to this fragment.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.my.mail.R;

import ru.pelraro.logic.cmd.UndoListener;
import ru.pelraro.logic.cmd.Undoable;
import ru.pelraro.logic.content.Detachable;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.snackbar.SnackbarAdapterCallback;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.DetachableRegistryImpl;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.sound.Sound;
import ru.pelraro.util.sound.SoundService;

import java.util.HashMap;
import java.util.Map;

@LogConfig(logLevel = Level.D, logTag = "AbstractUndoHandlerFragment")
public class AbstractUndoHandlerFragment extends AbstractAccessFragment implements UndoListener {

    private static final Log log = Log.getLog(AbstractUndoHandlerFragment.class);

    /**
     * While shown, the screen offers the undo of the edits (the data manager's undo controller).
     */
    @Override
    public void onResume() {
        super.onResume();
        CommonDataManager.getInstance(getContext()).getUndoController().setUndoListener(this);
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, so the controller stops reaching this fragment before
        // its pause handling runs.
        CommonDataManager.getInstance(getContext()).getUndoController().setUndoListener(null);
        super.onPause();
    }

    @Override
    public void onUndoShown() {
        // nothing to do
    }

    /**
     * Static, so the click handler runs the undo on the edit alone and does not need the fragment.
     */
    public static void onUndoClicked(Undoable undoable, View view) {
        performUndo(undoable, view);
    }

    private static void performUndo(Undoable undoable, View view) {
        undoable.undo();
    }

    /**
     * Ignores a null intent and a missing or empty extra. The extra is parsed as a decimal id: "3"
     * looks up entry 3 in the detachable registry. Text that is not a number makes parseInt throw
     * NumberFormatException.
     */
    public void handleUndoResult(Intent data) {
        if (data == null) {
            return;
        }
        String undoId = data.getStringExtra("extra_undo");
        if (!TextUtils.isEmpty(undoId)) {
            int id = Integer.parseInt(undoId);
            // A missing registry entry is skipped; a found one is attached to this fragment.
            Detachable detachable = (Detachable) DetachableRegistryImpl.from(getContext()).get(id);
            if (detachable != null) {
                detachable.onAttach(this);
            }
        }
    }

    @Override
    public void showUndoSnackbar(final Undoable undoable, String undoCaption, Sound sound) {
        // The duration setting is narrowed to int for the snackbar params. Creating the callback
        // also records it as the latest one for this edit.
        SnackbarParams snackbarParams = new SnackbarParams()
                .setDuration((int) BaseSettingsActivity.getSnackbarDuration(getContext()))
                .setMessage(undoCaption)
                .setCallback(new SnackbarCallback(undoable));
        View.OnClickListener clickListener = view -> onUndoClicked(undoable, view);
        snackbarParams.setAction(getString(R.string.undo_button), clickListener);
        ((SnackbarUpdater) getActivity()).showSnackbar(snackbarParams);
        // The sound is optional; null plays nothing.
        if (sound != null) {
            SoundService.from(getContext()).play(sound);
        }
    }

    /**
     * Static, so the map below is shared by every fragment of this type.
     */
    private static class SnackbarCallback extends SnackbarAdapterCallback {

        /**
         * The callback of the last snackbar made for each pending edit.
         */
        private static final Map<Undoable, SnackbarCallback> LAST = new HashMap<>();

        private final Undoable undoable;

        private SnackbarCallback(Undoable undoable) {
            this.undoable = undoable;
            // Each new callback replaces the previous one for an equal edit, so only the newest
            // snackbar's dismissal counts.
            LAST.put(undoable, this);
        }

        @Override
        public void onSnackbarShown() {
            log.d("onShown()");
        }

        /**
         * A snackbar dismissed while a later one offers the same edit (shown again by the screen
         * that takes over, even as this one's screen goes) leaves the edit to that one.
         */
        @Override
        public void onDismissed(Snackbar snackbar, int event) {
            // Example: snackbar A and then snackbar B are made for edit E, so the map holds E to
            // B. A's dismissal is then ignored. B's dismissal removes the entry and passes on to
            // SnackbarAdapterCallback.
            if (LAST.get(undoable) == this) {
                LAST.remove(undoable);
                super.onDismissed(snackbar, event);
            }
        }

        @Override
        public void onSnackbarDismissed() {
            log.d("onDismissed()");
            // The edit is flushed here, once its last snackbar is gone.
            undoable.flush();
        }
    }
}
