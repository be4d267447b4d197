package ru.pelraro.ui.addressbook.place.strategy

import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import ru.pelraro.config.Configuration
import ru.pelraro.ui.addressbook.card.ActionClickListener
import ru.pelraro.ui.addressbook.model.Action

/**
 * The bar of actions on the contact card. Of the actions the presenter gives, those the
 * configuration puts in the bar (primary, secondary, additional) get a button, in that order; the
 * rest, and the configuration's "more" actions, go to the more options (moreActions), reached by
 * a "more" button.
 */
class ContactCardActionsBar(
    private val container: ViewGroup,
    private val listener: ActionClickListener,
    private val config: Configuration.ActionsConfig
) {

    /** The actions shown in the more options dialog, null before bindActions. */
    var moreActions: List<Action>? = null
        private set

    fun bindActions(actions: List<Action>) {
        val barOrder = listOfNotNull(config.primaryAction, config.secondaryAction) + config.additionalActions
        val barActions = barOrder.filter { it in actions }
        val more = actions.filter { it !in barActions } + config.moreOptionActions.filter { it in actions && it !in barActions }
        moreActions = more.distinct()

        container.removeAllViews()
        val row = LinearLayout(container.context).apply { orientation = LinearLayout.HORIZONTAL }
        barActions.forEach { row.addView(createButton(it)) }
        if (!moreActions.isNullOrEmpty()) {
            row.addView(createButton(Action.More))
        }
        container.addView(row)
    }

    private fun createButton(action: Action): Button = Button(container.context).apply {
        setText(action.title)
        setOnClickListener { listener.onActionClicked(action) }
    }
}
