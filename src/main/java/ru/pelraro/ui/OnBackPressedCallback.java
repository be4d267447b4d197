package ru.pelraro.ui;

/**
 * A fragment that handles the back button before its activity.
 */
public interface OnBackPressedCallback {

    /**
     * True when the fragment consumed the back press.
     */
    boolean onBackPressed();
}
