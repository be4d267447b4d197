/*
 * An ad item that can be stored and serialized, made of a Comparable id, its statistics, its
 * format type and its location. BaseColumns brings in the standard _ID and _COUNT column names.
 */
package ru.pelraro.logic.content;

import android.provider.BaseColumns;

import java.io.Serializable;
import java.util.Collection;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.data.entities.AdsStatistic;
import ru.pelraro.data.entities.Identifier;

public interface AdvertisingContent extends Identifier, BaseColumns, Serializable {

    @Override
    Comparable getId();
    @Override
    void setId(Comparable id);

    Collection<AdsStatistic> getStatistics();

    Advertising.Type getType();

    AdLocation getLocation();

}
