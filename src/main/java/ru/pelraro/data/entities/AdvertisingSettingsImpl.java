package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

import ru.pelraro.logic.content.AdvertisingSettings;

/**
 * How banners are placed in a list: first position, interval, the fewest letters before one is
 * injected, how long a closed banner stays away (seconds), whether they reload when the app
 * comes to the foreground, and the folders they may be shown in.
 */
@DatabaseTable(tableName = AdvertisingSettingsImpl.TABLE_NAME)
public class AdvertisingSettingsImpl implements AdvertisingSettings, Serializable {

    public static final String TABLE_NAME = "advertising_settings";

    @DatabaseField(generatedId = true, columnName = "_id")
    private int generatedId;

    @DatabaseField(columnName = "first_position")
    private int firstPosition;

    @DatabaseField(columnName = "interval")
    private int interval;

    @DatabaseField(columnName = "letter_injection_min")
    private int letterInjectionMin;

    @DatabaseField(columnName = "close_timeout")
    private int closeTimeout;

    @DatabaseField(columnName = "foreground_reload")
    private boolean foregroundReloadEnabled;

    /**
     * The folders banners may be shown in; empty: all folders.
     */
    @DatabaseField(columnName = "allowed_folders", dataType = com.j256.ormlite.field.DataType.SERIALIZABLE)
    private ArrayList<Long> allowedFolders = new ArrayList<>();

    public AdvertisingSettingsImpl() {
    }

    public int getFirstPosition() {
        return firstPosition;
    }

    public int getInterval() {
        return interval;
    }

    public int getLetterInjectionMin() {
        return letterInjectionMin;
    }

    public int getCloseTimeout() {
        return closeTimeout;
    }

    public boolean isForegroundReloadEnabled() {
        return foregroundReloadEnabled;
    }

    public boolean isFolderAllowed(long folderId) {
        return allowedFolders.isEmpty() || allowedFolders.contains(folderId);
    }
}
