package ru.pelraro.ui.fragments.adapter.mailholders;

import android.view.View;

import ru.pelraro.logic.content.MailListItem;

/**
 * Holder of a letter, thread or meta thread row: its views V, the bound item and whether it is
 * selected and shown in selection mode.
 */
public class MailHeaderViewHolder<V, T extends MailListItem<?>> extends ItemViewHolder {

    private final V views;
    private T item;
    private boolean selected;
    private boolean selectionMode;

    public MailHeaderViewHolder(View itemView, V views) {
        super(itemView);
        this.views = views;
    }

    public V getViews() {
        return views;
    }

    public T getItem() {
        return item;
    }

    public T currentItem() {
        return item;
    }

    public void bind(T item, int position) {
        this.item = item;
        setItemPosition(position);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        getContentView().setActivated(selected);
    }

    public boolean getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }
}
