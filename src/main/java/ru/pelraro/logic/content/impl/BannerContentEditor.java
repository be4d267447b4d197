package ru.pelraro.logic.content.impl;

import ru.pelraro.data.entities.AdLocation;

/**
 * Records on the stored banner content of a location that an outside ad provider failed to give
 * it an ad: apply submits the external provider error statistic of that content, the same one the
 * location tracker's reset records.
 */
public class BannerContentEditor {

    private final CommonDataManager dataManager;
    private AdLocation.Type locationType;
    private long contentId;

    BannerContentEditor(CommonDataManager dataManager) {
        this.dataManager = dataManager;
    }

    public BannerContentEditor setLocationType(AdLocation.Type locationType) {
        this.locationType = locationType;
        return this;
    }

    public BannerContentEditor setContentId(long contentId) {
        this.contentId = contentId;
        return this;
    }

    public void apply() {
        dataManager.getAdsManager().trackLocationView(locationType).withTimeout(contentId).reset();
    }
}
