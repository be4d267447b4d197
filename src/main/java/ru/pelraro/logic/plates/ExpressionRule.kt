package ru.pelraro.logic.plates

import android.content.Context
import ru.pelraro.logic.markdown.MarkdownParser
import ru.pelraro.ui.presentation.EventsAcceptor

/**
 * The expression rule of the configuration: the plate shows while the expression over the app's
 * variables holds (MarkdownParser). It is read anew at each check, so the plate follows the state.
 */
class ExpressionRule(private val expression: String) : ShowRule {

    override fun canShow(context: Context): Boolean = MarkdownParser.from(context).evaluate(expression)

    /**
     * Impressions are ignored because canShow depends only on the app's state.
     */
    override fun recordImpression(event: EventsAcceptor.Event) {}
}
