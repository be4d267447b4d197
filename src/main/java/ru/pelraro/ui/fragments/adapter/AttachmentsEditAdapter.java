/*
 * Shows the attachments of the letter being written, each with a delete button. The base adapter
 * keeps and binds the items. This subclass creates each file row inside DeleteButtonDelegate.wrap
 * and wires the row's delete button to the base adapter's delete callback. Money rows are filled
 * by the view binder.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.adapter.AttachViewBinder.AttachViewHolder;
import ru.pelraro.ui.fragments.adapter.AttachViewBinder.BaseAttachThumbnailViewHolder;
import ru.pelraro.ui.fragments.adapter.AttachViewBinder.MoneyAttachViewHolder;

/**
 * The attachments of the letter being written: each one has a delete button that hands its
 * position to the delete callback.
 */
public class AttachmentsEditAdapter extends BaseAttachmentsAdapter {

    public AttachmentsEditAdapter(Context context, List<? extends AttachableEntity> attachments, String login,
                                  DeleteAttachmentCallback deleteCallback, AttachLocation location) {
        super(context, attachments, login, deleteCallback, location);
    }

    @Override
    protected BaseAttachThumbnailViewHolder createAttachHolder(ViewGroup parent) {
        final AttachViewHolder holder = new AttachViewHolder(DeleteButtonDelegate.wrap(parent));
        // The listener is set once, when the holder is created, and reads the position only on
        // click, so it stays right as the holder is reused for other rows.
        holder.itemView.findViewById(R.id.attach_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                // NO_POSITION means the row is no longer in the adapter, for example while it is
                // being removed. The callback is read on each click and may be null, in which case
                // the click does nothing.
                if (position != RecyclerView.NO_POSITION && getDeleteCallback() != null) {
                    getDeleteCallback().onDeleteAttachment(position);
                }
            }
        });
        return holder;
    }

    @Override
    void bindMoneyView(MoneyAttachViewHolder holder, AttachMoneyViewModel attachMoneyViewModel) {
        getViewBinder().bindMoney(holder, attachMoneyViewModel);
    }
}
