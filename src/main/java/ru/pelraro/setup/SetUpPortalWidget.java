package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.imageloader.AvatarUrlCreator;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.content.impl.PortalWidgetMailCallbackImpl;
import ru.pelraro.search.portalwidget.PortalWidgetMailCallback;
import ru.pelraro.utils.Locator;

/**
 * Provides the PortalWidgetMailCallback through which the portal widget reads the accounts and
 * opens the mail screens; the widget is updated by its provider.
 */
class SetUpPortalWidget extends SetUpService<PortalWidgetMailCallback> {

    SetUpPortalWidget() {
        super(PortalWidgetMailCallback.class);
    }

    @Override
    public PortalWidgetMailCallback createService(MailApplication app) {
        return new PortalWidgetMailCallbackImpl(app, Locator.locate(app, AvatarUrlCreator.class),
                Locator.locate(app, CommonDataManager.class));
    }
}
