package ru.pelraro.setup;

import ru.pelraro.MailApplication;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.fragments.adapter.mytarget.FacebookBidderTokenHolder;

/**
 * Provides the FacebookBidderTokenHolder; placed after the data manager it is built with.
 */
class SetUpFacebookBidderTokenHolder extends SetUpService<FacebookBidderTokenHolder> {

    SetUpFacebookBidderTokenHolder() {
        super(FacebookBidderTokenHolder.class);
    }

    @Override
    public FacebookBidderTokenHolder createService(MailApplication app) {
        return new FacebookBidderTokenHolder(app, CommonDataManager.getInstance(app));
    }
}
