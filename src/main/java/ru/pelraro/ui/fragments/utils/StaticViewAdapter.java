/*
 * Supplies one item whose view the subclass builds; the height from getItemHeight(0) is written
 * into the view's layout params, so createView must return a view that already has them.
 */
package ru.pelraro.ui.fragments.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list section of one fixed view, created by the subclass and given its height.
 */
public abstract class StaticViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract int getItemHeight(int pos);

    protected abstract View createView(ViewGroup parent);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = createView(parent);
        view.getLayoutParams().height = getItemHeight(0);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * The view is fixed, so there is nothing to bind.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
