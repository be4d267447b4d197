package ru.pelraro.ui.fragments.adapter.mailholders;

/**
 * What the row binders need to know of the list's selection.
 */
public interface MailListStateProvider {

    boolean isSelected(String id);

    /**
     * True when the list holds no item with the id.
     */
    boolean isMissing(String id);

    boolean isSelectionMode();
}
