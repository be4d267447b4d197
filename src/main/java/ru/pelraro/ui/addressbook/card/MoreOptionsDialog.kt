/*
 * Shows the given actions as a plain list dialog and hands the tapped one to the target fragment,
 * if that fragment implements ActionClickListener. setActions must be called before the dialog is
 * created, because the item titles are built once in onCreateDialog.
 */
package ru.pelraro.ui.addressbook.card

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import ru.pelraro.ui.addressbook.model.Action

/**
 * Lists actions of the contact card; the chosen one goes to the target fragment, an
 * ActionClickListener.
 */
class MoreOptionsDialog : DialogFragment() {

    private var actions: List<Action> = emptyList()

    fun setActions(actions: List<Action>) {
        this.actions = actions
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // An empty action list gives a dialog with no items.
        val titles = actions.map { getString(it.title) }.toTypedArray<CharSequence>()
        return AlertDialog.Builder(requireContext())
            .setItems(titles) { _, which ->
                @Suppress("DEPRECATION")
                (targetFragment as? ActionClickListener)?.onActionClicked(actions[which])
            }
            .create()
    }
}
