package ru.pelraro.ui.fragments.mailbox.menu;

import java.util.Collections;
import java.util.Map;

/**
 * Which items of the letter menu are shown: item id to visibility. Items not named keep their
 * visibility.
 */
public class Resolution {

    private final Map<Integer, Boolean> visibility;

    public Resolution(Map<Integer, Boolean> visibility) {
        this.visibility = visibility;
    }

    public Map<Integer, Boolean> getVisibility() {
        return Collections.unmodifiableMap(visibility);
    }

    public boolean isVisible(int itemId) {
        Boolean visible = visibility.get(itemId);
        return visible != null && visible;
    }
}
