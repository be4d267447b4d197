/*
 * Describes one place ads are shown as a row of the ad_location table: a kind from Type, an
 * optional folder id, and a list of folder ids kept as one serialized value. The static factories
 * fill only the type and folder, so a location they build starts with an empty filter. Rows read
 * from the database come through the public no-argument constructor.
 */
package ru.pelraro.data.entities;

import androidx.annotation.Nullable;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Where ads are shown: the kind of place, and for a folder list the folder. An ad content's
 * location may carry a filter of folder ids it is limited to (empty: any folder).
 */
@DatabaseTable(tableName = AdLocation.TABLE_NAME)
public class AdLocation implements Serializable {

    public static final String TABLE_NAME = "ad_location";

    public enum Type {
        FOLDER, THREAD, MESSAGE, MESSAGEBELOW, MSG_BODY, READ
    }

    @DatabaseField(generatedId = true, columnName = "_id")
    private int generatedId;

    /**
     * Stored by constant name, so the names are part of the saved data.
     */
    @DatabaseField(columnName = "type", dataType = DataType.ENUM_STRING)
    private Type type;

    @DatabaseField(columnName = "folder_id")
    private Long folderId;

    @DatabaseField(columnName = "filter", dataType = DataType.SERIALIZABLE)
    private ArrayList<Long> filter = new ArrayList<>();

    public AdLocation() {
    }

    private AdLocation(Type type, @Nullable Long folderId) {
        this.type = type;
        this.folderId = folderId;
    }

    public static AdLocation withType(Type type) {
        return new AdLocation(type, null);
    }

    public static AdLocation forFolder(@Nullable Long folderId) {
        return new AdLocation(Type.FOLDER, folderId);
    }

    public static AdLocation forThread(@Nullable Long folderId) {
        return new AdLocation(Type.THREAD, folderId);
    }

    public Type getType() {
        return type;
    }

    @Nullable
    public Long getFolderId() {
        return folderId;
    }

    /**
     * Returns the list itself, not a copy, so changes a caller makes to it change this location.
     */
    public ArrayList<Long> getFilter() {
        return filter;
    }

    @Override
    public String toString() {
        return "AdLocation{type=" + type + ", folder=" + folderId + "}";
    }
}
