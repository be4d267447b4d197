/*
 * Declares how a mail list gets its view type factories. Implementations supply the three list
 * factories, while the factory for a thread's letters has a default: a MailViewTypeFactory that
 * creates ThreadMailItemViewHolderViews for each parent and one MailViewType wired to the adapter
 * and the avatar and click listeners. In that default the snippet line count is
 * MailViewType.DEFAULT_SNIPPET_LINES when the options show snippets and 0 otherwise. Both click
 * listeners share one type, so a swapped pair still compiles: create takes the long click listener
 * first, while MailViewType receives the click listener first.
 */
package ru.pelraro.ui.fragments

import android.content.Context
import android.view.View
import ru.pelraro.data.entities.ThreadModel
import ru.pelraro.logic.content.AccessCallBackHolder
import ru.pelraro.logic.content.MailListItem
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter
import ru.pelraro.ui.fragments.adapter.ItemClickListener
import ru.pelraro.ui.fragments.adapter.SmartReplyActionDelegate
import ru.pelraro.ui.fragments.adapter.mailholders.MailHeaderViewHolder
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.ThreadMailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.MailViewTypeFactory
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory
import ru.pelraro.ui.fragments.view.toolbar.base.FastReplyResolver

/**
 * Shortens the signatures below: a listener for mail header holders over item views and any kind
 * of mail list item, used for both the click and the long click.
 */
typealias MailHolderClickListener =
    ItemClickListener<MailHeaderViewHolder<MailItemViewHolderViews, MailListItem<*>>>

/**
 * Creates the view type factories of a mail list: one for letters, one for thread
 * representations and one for meta threads, and the one factory of a thread's letters.
 */
interface ViewTypeFactoryCreator {

    /**
     * The appearance settings the rows follow: snippets and avatars shown or not.
     */
    data class ViewTypeOptions(val showSnippets: Boolean, val showAvatars: Boolean)

    // Factory for letter rows; of the list factories only this one takes a PresenterFactory, and
    // the payment plates factory and the item selection listener may be null.
    fun createMailMessageFactory(
        context: Context,
        presenterFactory: PresenterFactory,
        paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
        listener: OnMailItemSelectedListener?,
        stateProvider: MailListStateProvider,
        avatarClickListener: View.OnClickListener,
        avatarLongClickListener: View.OnLongClickListener,
        clickListener: MailHolderClickListener,
        longClickListener: MailHolderClickListener
    ): ViewTypeFactory

    // Same inputs as the letters factory without the PresenterFactory; the payment plates factory
    // and the selection listener may again be null.
    fun createThreadRepresentationFactory(
        context: Context,
        paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
        listener: OnMailItemSelectedListener?,
        stateProvider: MailListStateProvider,
        avatarClickListener: View.OnClickListener,
        avatarLongClickListener: View.OnLongClickListener,
        clickListener: MailHolderClickListener,
        longClickListener: MailHolderClickListener
    ): ViewTypeFactory

    // Meta thread rows take a state manager and an action listener instead of the avatar and click
    // listeners; only the state provider is shared with the other factories.
    fun createMetaThreadFactory(
        context: Context,
        stateManager: StateManager,
        metaThreadActionListener: MetaThreadActionListener,
        stateProvider: MailListStateProvider
    ): ViewTypeFactory

    /**
     * The factory of the letters of a thread.
     */
    fun create(
        context: Context,
        adapter: BaseMailMessagesAdapter<*>,
        accessCallBackHolder: AccessCallBackHolder,
        avatarClickListener: View.OnClickListener,
        avatarLongClickListener: View.OnLongClickListener,
        longClickListener: MailHolderClickListener,
        clickListener: MailHolderClickListener,
        smartReplyDelegate: SmartReplyActionDelegate<*>,
        threadModel: ThreadModel,
        fastReplyResolver: FastReplyResolver,
        options: ViewTypeOptions
    ): ViewTypeFactory = MailViewTypeFactory(
        { parent -> ThreadMailItemViewHolderViews(parent) },
        MailViewType(adapter, avatarClickListener, avatarLongClickListener, clickListener, longClickListener,
            if (options.showSnippets) MailViewType.DEFAULT_SNIPPET_LINES else 0)
    )
}
