/*
 * Holds one push type with the lists of notification channels, categories and folders it applies
 * to. The lists are stored and returned as the same references the constructor received, so a
 * change made through a getter shows in this object.
 */
package ru.pelraro.config;

import java.util.List;

/**
 * One push type with the notification channels, categories and folders it applies to.
 */
public class PushConfigurationType {

    private final String type;
    private final List<String> channels;
    private final List<String> categories;
    private final List<String> folders;

    public PushConfigurationType(String type, List<String> channels, List<String> categories, List<String> folders) {
        this.type = type;
        this.channels = channels;
        this.categories = categories;
        this.folders = folders;
    }

    public String getType() {
        return type;
    }

    public List<String> getChannels() {
        return channels;
    }

    public List<String> getCategories() {
        return categories;
    }

    public List<String> getFolders() {
        return folders;
    }
}
