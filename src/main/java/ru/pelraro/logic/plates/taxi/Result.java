package ru.pelraro.logic.plates.taxi;

import androidx.annotation.Nullable;

import java.util.LinkedHashMap;

/**
 * The address of a taxi plate as it was resolved (null when it could not be), with the taxi apps
 * offered for it and whether each is installed.
 */
public class Result {

    @Nullable
    private final String address;
    private final LinkedHashMap<String, Boolean> packages;

    public Result(@Nullable String address, LinkedHashMap<String, Boolean> packages) {
        this.address = address;
        this.packages = packages;
    }

    @Nullable
    public String getAddress() {
        return address;
    }

    public LinkedHashMap<String, Boolean> getPackages() {
        return packages;
    }

    public boolean isResolved() {
        return address != null;
    }
}
