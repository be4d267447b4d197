package ru.pelraro.util;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.utils.Locator;

/**
 * Keeps objects that must outlive a screen (a detached event, an undo action) under an int id
 * that can travel in an intent; registered in the Locator.
 */
public class DetachableRegistryImpl {

    private final Map<Integer, Object> entries = new HashMap<>();
    private int nextId = 1;

    public static DetachableRegistryImpl from(Context context) {
        return Locator.locate(context, DetachableRegistryImpl.class);
    }

    public static DetachableRegistryImpl getInstance(Context context) {
        return from(context);
    }

    public synchronized Integer register(Object entry) {
        int id = nextId++;
        entries.put(id, entry);
        return id;
    }

    @Nullable
    public synchronized Object get(int id) {
        return entries.get(id);
    }
}
