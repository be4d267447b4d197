package ru.pelraro.ui.fragments.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of banner items (such as the cards of a carousel); a click on a row tells the item click
 * listener which item it shows.
 */
public abstract class AbstractBannerAdapter<H extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<H> {

    private final List<T> items = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    public void setCards(List<T> cards) {
        items.clear();
        items.addAll(cards);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public final void onBindViewHolder(@NonNull H holder, int position) {
        onBindBannerHolder(holder, position);
    }

    /**
     * Binds the row; the base sets its click to report the item.
     */
    protected void onBindBannerHolder(H holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            int adapterPosition = holder.getBindingAdapterPosition();
            if (onItemClickListener != null && adapterPosition != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(getItem(adapterPosition), adapterPosition);
            }
        });
    }
}
