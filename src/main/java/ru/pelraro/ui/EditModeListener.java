package ru.pelraro.ui;

/**
 * Told when the mail list enters or leaves its edit (selection) mode.
 */
public interface EditModeListener {

    void onEditModeChanged(boolean isActive);
}
