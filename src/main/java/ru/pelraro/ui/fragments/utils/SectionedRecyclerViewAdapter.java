/*
 * Flattens the child adapters into one list: positions run through the first section, then the
 * second, and each lookup walks the sections, subtracting their counts. View types carry the
 * section index in the thousands, so creation and recycling find the owning section from the type
 * alone. Any change inside a section refreshes the whole combined list.
 */
package ru.pelraro.ui.fragments.utils;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows several adapters one after another as the sections of one list, in the order added. Each
 * section keeps its own view types, offset by the section's index.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // The encoded type is index * 1000 + child type, so a section's own types must stay between 0
    // and 999; for example, type 5 of the third section becomes 2005, which decodes as 2005 / 1000
    // = 2 and 2005 % 1000 = 5.
    private static final int TYPES_PER_SECTION = 1000;

    private final List<RecyclerView.Adapter> sections = new ArrayList<>();

    public void addSection(RecyclerView.Adapter section) {
        sections.add(section);
        // A child reports its own positions, not the combined ones, so every event becomes a full
        // refresh instead of being translated.
        section.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
        // The new section's items join the list, so a full refresh is announced.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (RecyclerView.Adapter section : sections) {
            count += section.getItemCount();
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        for (int i = 0; i < sections.size(); i++) {
            RecyclerView.Adapter section = sections.get(i);
            if (position < section.getItemCount()) {
                return i * TYPES_PER_SECTION + section.getItemViewType(position);
            }
            position -= section.getItemCount();
        }
        // Reached only when the position is at or past the total count, including any position
        // when no section was added.
        throw new IndexOutOfBoundsException("No section holds position " + position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return sections.get(viewType / TYPES_PER_SECTION).onCreateViewHolder(parent, viewType % TYPES_PER_SECTION);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        for (RecyclerView.Adapter section : sections) {
            if (position < section.getItemCount()) {
                section.onBindViewHolder(holder, position);
                return;
            }
            position -= section.getItemCount();
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        sections.get(holder.getItemViewType() / TYPES_PER_SECTION).onViewRecycled(holder);
    }
}
