package ru.pelraro.ui.fragments.adapter;

/**
 * What a user did with a banner row, carried by a TrackAction to the click listener.
 */
public enum ActionType {
    ON_BANNER_CLICK
}
