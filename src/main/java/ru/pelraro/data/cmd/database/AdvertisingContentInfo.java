package ru.pelraro.data.cmd.database;

import java.io.Serializable;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.logic.content.Advertising;

/**
 * What ad content is asked for: its kind and its location. Visitors turn it into the command that
 * selects or loads such content.
 */
public abstract class AdvertisingContentInfo implements Serializable {

    /**
     * Something made for each kind of content info.
     */
    public interface Visitor<R> {
        R visit(BannersAdvertisingContentInfo info);

        R visit(InterstitialAdvertisingContentInfo info);
    }

    private final AdLocation location;

    protected AdvertisingContentInfo(AdLocation location) {
        this.location = location;
    }

    public AdLocation getLocation() {
        return location;
    }

    public abstract Advertising.Type getType();

    public abstract <R> R acceptVisitor(Visitor<R> visitor);
}
