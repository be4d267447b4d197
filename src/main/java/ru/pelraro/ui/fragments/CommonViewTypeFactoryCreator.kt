/*
 * Builds the view-type factories for a folder's mail list, each pairing a holder-view builder with
 * a view type. Letters and thread rows get the same MailItemViewHolderViews and MailViewType, both
 * given snippetLines, which subclasses may override. Meta threads get MetaThreadHolderViews with a
 * MetaThreadViewType built from the state manager and action listener.
 */
package ru.pelraro.ui.fragments

import android.content.Context
import android.view.View
import ru.pelraro.logic.content.OnMailItemSelectedListener
import ru.pelraro.presenter.PresenterFactory
import ru.pelraro.ui.fragments.adapter.mailholders.MailListStateProvider
import ru.pelraro.ui.fragments.adapter.mailholders.viewholders.MailItemViewHolderViews
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MailViewType
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.MetaThreadViewType
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.MailViewTypeFactory
import ru.pelraro.ui.fragments.adapter.mailholders.viewtype.factory.ViewTypeFactory
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadActionListener
import ru.pelraro.ui.fragments.adapter.metathreads.MetaThreadHolderViews
import ru.pelraro.ui.fragments.adapter.metathreads.StateManager
import ru.pelraro.ui.fragments.mailbox.plates.PaymentPlatesPresenterFactory

/**
 * The view types of a folder's mail list.
 */
open class CommonViewTypeFactoryCreator : ViewTypeFactoryCreator {

    /**
     * Lines of snippet a letter row shows.
     */
    protected open val snippetLines: Int = MailViewType.DEFAULT_SNIPPET_LINES

    /**
     * Each call returns a new factory; holder views are created per parent by the lambda.
     */
    override fun createMailMessageFactory(
        context: Context,
        presenterFactory: PresenterFactory,
        paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
        listener: OnMailItemSelectedListener?,
        stateProvider: MailListStateProvider,
        avatarClickListener: View.OnClickListener,
        avatarLongClickListener: View.OnLongClickListener,
        clickListener: MailHolderClickListener,
        longClickListener: MailHolderClickListener
    ): ViewTypeFactory = MailViewTypeFactory(
        { parent -> MailItemViewHolderViews(parent) },
        MailViewType(stateProvider, avatarClickListener, avatarLongClickListener, clickListener, longClickListener, snippetLines)
    )

    /**
     * Thread rows use the same holder and view type as single letters, so both look alike and show
     * snippetLines lines of snippet.
     */
    override fun createThreadRepresentationFactory(
        context: Context,
        paymentPlatesPresenterFactory: PaymentPlatesPresenterFactory?,
        listener: OnMailItemSelectedListener?,
        stateProvider: MailListStateProvider,
        avatarClickListener: View.OnClickListener,
        avatarLongClickListener: View.OnLongClickListener,
        clickListener: MailHolderClickListener,
        longClickListener: MailHolderClickListener
    ): ViewTypeFactory = MailViewTypeFactory(
        { parent -> MailItemViewHolderViews(parent) },
        MailViewType(stateProvider, avatarClickListener, avatarLongClickListener, clickListener, longClickListener, snippetLines)
    )

    /**
     * Meta-thread rows take their state from the state manager and report actions to the
     * meta-thread listener.
     */
    override fun createMetaThreadFactory(
        context: Context,
        stateManager: StateManager,
        metaThreadActionListener: MetaThreadActionListener,
        stateProvider: MailListStateProvider
    ): ViewTypeFactory = MailViewTypeFactory(
        { parent -> MetaThreadHolderViews(parent) },
        MetaThreadViewType(stateManager, metaThreadActionListener, stateProvider)
    )
}
