package ru.pelraro.logic.content;

import ru.pelraro.data.entities.AdsProvider;

/**
 * A full screen ad of a location, served by its current provider.
 */
public interface Interstitial extends AdvertisingContent {

    AdsProvider getCurrent();
}
