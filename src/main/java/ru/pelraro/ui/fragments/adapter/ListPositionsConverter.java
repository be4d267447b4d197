package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Maps the positions of a composite list to an adapter and a position within it.
 */
public interface ListPositionsConverter {

    void setAdapters(RecyclerView.Adapter<? extends RelativePositionViewHolder>[] adapters);

    /**
     * Rebuilds the layout from the current item counts.
     */
    void recalculate();

    int getTotalCount();

    /**
     * Index of the adapter that holds the absolute position.
     */
    int getAdapterIndex(int absolutePosition);

    int getRelativePosition(int absolutePosition);

    /**
     * Id of the row at the absolute position, unique across the adapters.
     */
    long getItemId(int absolutePosition);
}
