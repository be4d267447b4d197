/*
 * Shows the attachments of a letter on the read screen, with a click and a long click on each row.
 * The base adapter keeps the items and binds them, creates the rows through createAttachHolder,
 * and hands money transfers to bindMoneyView. This subclass adds the two click listeners at each
 * bind. setItems, getItems and getItem only pass through to the base adapter's list.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.adapter.AttachViewBinder.AttachViewHolder;
import ru.pelraro.ui.fragments.adapter.AttachViewBinder.BaseAttachThumbnailViewHolder;
import ru.pelraro.ui.fragments.adapter.AttachViewBinder.MoneyAttachViewHolder;

/**
 * The attachments of a letter on the read screen: a click on one opens its preview, a long click
 * offers its actions.
 */
public class AttachmentsAdapter extends BaseAttachmentsAdapter {

    /**
     * The listener gets the position of the row that was clicked.
     */
    public interface OnAttachClickListener {
        void onAttachPreviewClick(int pos);

        void onAttachLongClick(int pos);
    }

    private final OnAttachClickListener clickListener;

    public AttachmentsAdapter(Context context, List<? extends AttachableEntity> attachments, String login,
                              OnAttachClickListener clickListener, DeleteAttachmentCallback deleteCallback,
                              AttachLocation location) {
        super(context, attachments, login, deleteCallback, location);
        this.clickListener = clickListener;
    }

    @Override
    protected BaseAttachThumbnailViewHolder createAttachHolder(ViewGroup parent) {
        return new AttachViewHolder(parent);
    }

    @Override
    void bindMoneyView(MoneyAttachViewHolder holder, AttachMoneyViewModel attachMoneyViewModel) {
        getViewBinder().bindMoney(holder, attachMoneyViewModel);
    }

    /**
     * The listeners are set again on each bind, so a reused holder never keeps the listener of the
     * item it showed before.
     */
    @Override
    public void onBindViewHolder(BaseAttachThumbnailViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The position is read when the click happens, not when the row is bound, so a row that
        // moved since binding reports where it is now.
        holder.itemView.setOnClickListener(v -> clickListener.onAttachPreviewClick(holder.getAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            clickListener.onAttachLongClick(holder.getAdapterPosition());
            // Returning true consumes the long click, so no ordinary click follows it.
            return true;
        });
    }

    public void setItems(List<? extends AttachableEntity> items) {
        setAttachments(items);
    }

    public List<? extends AttachableEntity> getItems() {
        return getAttachments();
    }

    public AttachableEntity getItem(int pos) {
        return getAttachment(pos);
    }
}
