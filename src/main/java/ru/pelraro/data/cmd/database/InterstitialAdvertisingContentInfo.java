/*
 * Marks the request as INTERSTITIAL and sends visitors to their visit overload for this class, so
 * a visitor can handle it apart from other content info kinds.
 */
package ru.pelraro.data.cmd.database;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.logic.content.Advertising;

/**
 * Asks for the full-screen ad of a location.
 */
public class InterstitialAdvertisingContentInfo extends AdvertisingContentInfo {

    public InterstitialAdvertisingContentInfo(AdLocation location) {
        super(location);
    }

    @Override
    public Advertising.Type getType() {
        return Advertising.Type.INTERSTITIAL;
    }

    @Override
    public <R> R acceptVisitor(Visitor<R> visitor) {
        return visitor.visit(this);
    }
}
