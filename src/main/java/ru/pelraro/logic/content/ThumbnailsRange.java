package ru.pelraro.logic.content;

/**
 * The positions of a list (from, to inclusive) whose thumbnails are to be brought up to date.
 */
public class ThumbnailsRange {

    private final int from;
    private final int to;

    public ThumbnailsRange(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }
}
