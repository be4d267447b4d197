/*
 * Pairs the ad parameters with a list of ad content.
 */
package ru.pelraro.data.cmd.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.logic.content.AdvertisingContent;

/**
 * The ads of the account: their parameters and the content of every location.
 */
public class AdsConfiguration {

    private final AdvertisingParameters parameters;
    private final List<AdvertisingContent> content;

    public AdsConfiguration(AdvertisingParameters parameters, Collection<? extends AdvertisingContent> content) {
        this.parameters = parameters;
        // Copies the given collection, so later changes to the caller's collection do not show
        // here; a null collection throws here. getContent returns this list itself.
        this.content = new ArrayList<>(content);
    }

    public AdvertisingParameters getParameters() {
        return parameters;
    }

    public List<AdvertisingContent> getContent() {
        return content;
    }
}
