package ru.pelraro.ui.fragments.tutorial

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.my.mail.R
import ru.pelraro.logic.folders.BaseMessagesController
import ru.pelraro.ui.EditModeTutorialResolver
import ru.pelraro.ui.fragments.mailbox.MailsDecoration
import ru.pelraro.ui.fragments.view.quickactions.QuickActionsAdapter

/**
 * The tutorial of the mail list: the first time the quick actions of a letter open, the
 * tutorial starts, and the first quick action performed completes it for good. It also puts the
 * list's decoration on the list.
 */
class MailsListTutorialDelegate(private val fragment: Fragment) {

    private var editModeTutorialResolver: EditModeTutorialResolver? = null
    private var controller: BaseMessagesController<*>? = null
    private var decoration: MailsDecoration? = null

    /**
     * True from the opening of the quick actions until an action or a selection change ends it.
     */
    var isTutorialStarted = false

    fun setEditModeTutorialResolver(resolver: EditModeTutorialResolver?) {
        editModeTutorialResolver = resolver
    }

    fun setController(controller: BaseMessagesController<*>?) {
        this.controller = controller
    }

    fun onCreate(savedInstanceState: Bundle?) {
        isTutorialStarted = savedInstanceState?.getBoolean(KEY_STARTED, false) ?: false
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(KEY_STARTED, isTutorialStarted)
    }

    fun onQuickActionsShown(holder: QuickActionsAdapter.QaHolder) {
        if (!TutorialManager.from(holder.context).isQuickActionUsed()) {
            isTutorialStarted = true
        }
    }

    fun onQuickActionsClosed() {
        isTutorialStarted = false
    }

    fun onQuickActionPerformed(action: String) {
        val context = fragment.context ?: return
        TutorialManager.from(context).onQuickActionUsed()
        isTutorialStarted = false
    }

    /**
     * Replaces the decoration the list had from this delegate.
     */
    fun showDecoration(mailsDecoration: MailsDecoration) {
        val list = fragment.view?.findViewById<RecyclerView>(R.id.recycler_view)
        decoration?.let { list?.removeItemDecoration(it) }
        decoration = mailsDecoration
        list?.addItemDecoration(mailsDecoration)
    }

    fun onLayoutCompleted() {}

    fun onResume() {}

    fun onPause() {
        isTutorialStarted = false
    }

    fun onDestroyView() {
        decoration = null
    }

    fun onDetach() {
        controller = null
        editModeTutorialResolver = null
    }

    companion object {
        private const val KEY_STARTED = "mails_list_tutorial_started"
    }
}
