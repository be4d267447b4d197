/*
 * Stores the banner set of one ad location as an ORMLite row. The location and settings rows are
 * read together with it through auto-refresh. The banner and statistics rows that point back to it
 * load eagerly into its collections. The type it reports is always BANNERS, and getBanners hands
 * out a copy, so callers cannot change the loaded collection.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.logic.content.Advertising;
import ru.pelraro.logic.content.AdvertisingContent;

/**
 * The banners of a location, with their settings, statistics and how often a list shows one
 * (frequency: every n-th chance, 0: every time).
 */
@DatabaseTable(tableName = BannersContent.TABLE_NAME)
public class BannersContent implements AdvertisingContent {

    public static final String TABLE_NAME = "banners_content";

    @DatabaseField(generatedId = true, columnName = _ID)
    private Integer id;

    /**
     * foreignAutoRefresh makes ORMLite read the location row whenever this row is read, so
     * getLocation returns a filled object and not only its id.
     */
    @DatabaseField(columnName = "location", foreign = true, foreignAutoRefresh = true)
    private AdLocation location;

    @DatabaseField(columnName = "settings", foreign = true, foreignAutoRefresh = true)
    private AdvertisingSettingsImpl settings;

    @DatabaseField(columnName = "frequency")
    private int frequency;

    /**
     * maxEagerLevel 2 lets each loaded banner fill its own eager collections too, one level deeper
     * than this one.
     */
    @ForeignCollectionField(eager = true, maxEagerLevel = 2, columnName = "banners")
    private Collection<AdvertisingBanner> banners = new ArrayList<>();

    @ForeignCollectionField(eager = true, columnName = "statistics")
    private Collection<AdsStatistic> statistics = new ArrayList<>();

    public BannersContent() {
    }

    @Override
    public Integer getId() {
        return id;
    }

    /**
     * The cast throws ClassCastException for an id that is not an Integer; null passes it and
     * clears the id.
     */
    @Override
    public void setId(Comparable id) {
        this.id = (Integer) id;
    }

    @Override
    public Collection<AdsStatistic> getStatistics() {
        return statistics;
    }

    @Override
    public Advertising.Type getType() {
        return Advertising.Type.BANNERS;
    }

    @Override
    public AdLocation getLocation() {
        return location;
    }

    public AdvertisingSettingsImpl getSettings() {
        return settings;
    }

    public int getFrequency() {
        return frequency;
    }

    public List<AdvertisingBanner> getBanners() {
        return new ArrayList<>(banners);
    }
}
