/*
 * Lists a letter's attachments as text rows showing their full names, and reports taps and long
 * taps, with the letter id, to an optional listener. The rows come from the view model passed to
 * setViewModel; until one is set, the adapter has no rows. The click handlers are made at bind
 * time but read the row's position only at tap time, so a tap reports the attachment that row
 * shows now.
 */
package ru.pelraro.ui.fragments.mailbox.plates.mailslist.attaches;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import ru.pelraro.logic.content.AttachInformation;

/**
 * The attachment previews of a letter in the list: a tap opens the attachment, a long tap offers
 * its actions.
 */
public class AttachPreviewsAdapter extends RecyclerView.Adapter<AttachPreviewsAdapter.RoundedAttachesViewHolder> {

    /**
     * Hears the taps on the previews.
     */
    public interface Listener {
        void onAttachClick(String mailId, AttachInformation attach);

        boolean onAttachLongClick(String mailId, AttachInformation attach);
    }

    @Nullable
    private final Listener listener;
    @Nullable
    private AttachesPreviewViewModel viewModel;

    public AttachPreviewsAdapter(@Nullable Listener listener) {
        this.listener = listener;
    }

    public void setViewModel(AttachesPreviewViewModel viewModel) {
        this.viewModel = viewModel;
        // Redraws every row, because the whole list may have changed.
        notifyDataSetChanged();
    }

    /**
     * With no view model this gives an empty list rather than null, so counting and binding work
     * before setViewModel. A view model with three attachments gives three rows.
     */
    private List<AttachInformation> attaches() {
        return viewModel == null ? Collections.emptyList() : viewModel.getAttaches();
    }

    @NonNull
    @Override
    public RoundedAttachesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RoundedAttachesViewHolder(new TextView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(@NonNull RoundedAttachesViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(attaches().get(position).getFullName());
        holder.itemView.setOnClickListener(new AttachPreviewClickListener(holder, this));
        holder.itemView.setOnLongClickListener(new AttachPreviewLongClickListener(holder, this));
    }

    @Override
    public int getItemCount() {
        return attaches().size();
    }

    public static void onAttachClick(RoundedAttachesViewHolder holder, AttachPreviewsAdapter adapter, View view) {
        int position = holder.getBindingAdapterPosition();
        // NO_POSITION means the row is being removed or its data changed without a rebind, so the
        // tap is dropped instead of indexing with -1.
        if (adapter.listener != null && adapter.viewModel != null && position != RecyclerView.NO_POSITION) {
            adapter.listener.onAttachClick(adapter.viewModel.getMailId(), adapter.attaches().get(position));
        }
    }

    public static boolean onAttachLongClick(RoundedAttachesViewHolder holder, AttachPreviewsAdapter adapter, View view) {
        int position = holder.getBindingAdapterPosition();
        // Returns false when the tap is dropped or the listener declines it, so the long tap is
        // not consumed.
        return adapter.listener != null && adapter.viewModel != null && position != RecyclerView.NO_POSITION
                && adapter.listener.onAttachLongClick(adapter.viewModel.getMailId(), adapter.attaches().get(position));
    }

    public static class RoundedAttachesViewHolder extends RecyclerView.ViewHolder {
        RoundedAttachesViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
