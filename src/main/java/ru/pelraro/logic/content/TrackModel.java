package ru.pelraro.logic.content;

import ru.pelraro.data.entities.AdvertisingBanner;

/**
 * Something an ads tracker counts: the id of the tracked provider and the banner it belongs to.
 */
public interface TrackModel {

    Long getId();

    AdvertisingBanner getBanner();
}
