/*
 * Pairs an ads provider with the type of action taken on it, and presents the pair as a TrackModel
 * whose id and banner both come from the provider.
 */
package ru.pelraro.logic.content;

import ru.pelraro.data.entities.AdsProvider;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.ui.fragments.adapter.ActionType;

/**
 * A user action on a banner's provider (e.g. a click), to be tracked.
 */
public class TrackAction implements TrackModel {

    private final AdsProvider provider;
    private final ActionType actionType;

    public TrackAction(AdsProvider provider, ActionType actionType) {
        this.provider = provider;
        this.actionType = actionType;
    }

    public AdsProvider getProvider() {
        return provider;
    }

    public ActionType getActionType() {
        return actionType;
    }

    @Override
    public Long getId() {
        // The provider's id is cast to long and boxed to fit the Long that TrackModel declares.
        return (long) provider.getId();
    }

    @Override
    public AdvertisingBanner getBanner() {
        return provider.getBanner();
    }
}
