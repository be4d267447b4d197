/*
 * Runs a serialized search-result action in a fragment that shows no dialog of its own, then
 * offers an undo snackbar for it. On first creation the action from the arguments is executed
 * against an ActionLauncher bound to this fragment. When the action reports an undoable, the host
 * activity shows a snackbar whose button undoes it and whose dismissal flushes it, and the
 * fragment removes itself. Activity results for the allowed undo request codes carry a registry
 * key that reattaches a pending undoable to this fragment.
 */
package ru.pelraro.ui.dialogs

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.my.mail.R
import ru.pelraro.logic.cmd.UndoListener
import ru.pelraro.logic.cmd.Undoable
import ru.pelraro.logic.content.Detachable
import ru.pelraro.snackbar.SnackbarAdapterCallback
import ru.pelraro.snackbar.SnackbarParams
import ru.pelraro.snackbar.SnackbarUpdater
import ru.pelraro.ui.fragments.adapter.SearchResultAction
import ru.pelraro.ui.fragments.mailbox.ActionLauncher
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity
import ru.pelraro.util.DetachableRegistryImpl
import ru.pelraro.util.log.Log
import ru.pelraro.util.log.LogConfig
import ru.pelraro.util.sound.Sound
import ru.pelraro.util.sound.SoundService

@LogConfig(logTag = "ActionTargetDialog")
class ActionTargetDialog : AbstractAccessDialogFragment(), UndoListener {

    private val actionLauncher = ActionLauncher(this, DefaultMoveCompleteDialogFactory())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the fragment from displaying a dialog window; it only hosts the action and its
        // callbacks.
        showsDialog = false
        // Runs only on first creation, so a recreated fragment does not repeat the action.
        if (savedInstanceState == null) {
            runArgumentAction(arguments)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        log.d("Result received request=$requestCode result=$resultCode data=$data")
        if (SearchResultAction.getAllowedUndoRequests().contains(requestCode)) {
            handleUndoResult(data)
        }
    }

    // Reattaches the undoable registered under the key passed back in the result.
    private fun handleUndoResult(data: Intent?) {
        if (data != null) {
            val undoKey = data.getStringExtra("extra_undo")
            if (!TextUtils.isEmpty(undoKey)) {
                // The key must be a decimal integer string, else toInt throws
                // NumberFormatException.
                val hash = undoKey!!.toInt()
                val detachable =
                    DetachableRegistryImpl.getInstance(context).get(hash) as Detachable<ActionTargetDialog>?
                detachable?.onAttach(this)
            }
        }
    }

    private fun runArgumentAction(arguments: Bundle?) {
        log.i("Start action $arguments")
        // Throws IllegalStateException if the fragment was built without arguments.
        checkNotNull(arguments) { "No arguments" }
        val action = arguments.getSerializable(ARG_ACTION) as SearchResultAction
        action.execute(actionLauncher)
    }

    override fun showUndoSnackbar(undoable: Undoable, message: String?, sound: Sound?) {
        log.d("Undo is ready")
        val listener = View.OnClickListener { undoable.undo() }
        val params = SnackbarParams()
            .offset(BaseSettingsActivity.getSnackbarOffset(context).toInt())
            .message(message)
            .action(getString(R.string.undo_button), listener)
            .callback(SnackbarCallback(undoable))
        (activity as SnackbarUpdater).showSnackbar(params)
        if (sound != null) {
            SoundService.getInstance(context).play(sound)
        }
        dismissAllowingStateLoss()
    }

    override fun onUndoExpired() {
        log.d("Undo expired")
        dismissAllowingStateLoss()
    }

    private class SnackbarCallback(private val undoable: Undoable) : SnackbarAdapterCallback() {

        override fun onSnackbarShown() {
            log.d("Snackbar shown")
        }

        override fun onSnackbarDismissed() {
            log.d("Snackbar dismissed")
            // Flushes the undoable whenever the snackbar reports dismissal.
            undoable.flush()
        }
    }

    companion object {

        private val log = Log.getLog(ActionTargetDialog::class.java)
        private const val ARG_ACTION = "arg_action"

        fun newInstance(action: SearchResultAction): ActionTargetDialog {
            val arguments = Bundle()
            // The action is serialized into arguments so it survives recreation; onCreate reads it
            // back under the same key.
            arguments.putSerializable(ARG_ACTION, action)
            val fragment =
                ActionTargetDialog()
            fragment.arguments = arguments
            return fragment
        }
    }
}
