package ru.pelraro.ui;

import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.PromoteMenuHelper;

/**
 * The toolbar of the two-panel mailbox screen as the promo menu helper sees it.
 */
public class TwoPanelToolbarWrapper extends PromoteMenuHelper.ToolbarWrapperImpl {

    public TwoPanelToolbarWrapper(CustomToolbar toolbar) {
        super(toolbar);
    }
}
