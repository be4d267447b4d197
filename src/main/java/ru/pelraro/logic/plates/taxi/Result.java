package ru.pelraro.logic.plates.taxi;

import androidx.annotation.Nullable;

import java.util.LinkedHashMap;

/**
 * The address of a taxi plate as it was resolved (null when it could not be) and where it is, with
 * the taxi apps offered for it and whether each is installed.
 */
public class Result {

    @Nullable
    private final String address;
    private final double latitude;
    private final double longitude;
    private final LinkedHashMap<String, Boolean> packages;

    public Result(@Nullable String address, double latitude, double longitude, LinkedHashMap<String, Boolean> packages) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.packages = packages;
    }

    @Nullable
    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public LinkedHashMap<String, Boolean> getPackages() {
        return packages;
    }

    public boolean isResolved() {
        return address != null;
    }
}
