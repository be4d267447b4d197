package ru.pelraro.logic.content;

/**
 * A drawable sent in the configuration: the resource name, the screen size it is for and the
 * address of the image.
 */
public class DrawableResEntry {

    private final String key;
    private final String size;
    private final String value;

    public DrawableResEntry(String key, String size, String value) {
        this.key = key;
        this.size = size;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getSize() {
        return size;
    }

    public String getValue() {
        return value;
    }
}
