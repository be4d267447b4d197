/*
 * Base of a sidebar section. It holds a fixed list of items, its context, and an inflater made
 * once from that context. Subclasses supply getView and read the visible flag to collapse their
 * rows, while getCount keeps counting every item. Both placeholders are GONE here unless a
 * subclass overrides them.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * One section of the options sidebar: a list of items of one kind. A hidden section keeps its
 * rows, which collapse their content, so the sidebar's positions do not move.
 */
public abstract class OptionSection<T> extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    private final List<T> items;
    private final boolean topShadowEnabled;
    /**
     * Protected, so a subclass can write it directly, but that skips the notify done in
     * setVisible.
     */
    protected boolean visible = true;

    public OptionSection(Context context, List<T> items) {
        // Sections made this way have no top shadow.
        this(context, items, false);
    }

    public OptionSection(Context context, List<T> items, boolean topShadowVisibilityEnabled) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.topShadowEnabled = topShadowVisibilityEnabled;
    }

    public Context getContext() {
        return context;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        // Notifies only on a real change, so setting the same value again causes no redraw.
        if (this.visible != visible) {
            this.visible = visible;
            notifyDataSetChanged();
        }
    }

    public boolean isTopShadowEnabled() {
        return topShadowEnabled;
    }

    public int getTopPlaceholderVisibility() {
        return View.GONE;
    }

    public int getBottomPlaceholderVisibility() {
        return View.GONE;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, not values tied to the items.
        return position;
    }
}
