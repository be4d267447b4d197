package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.io.File;
import java.util.Locale;
import java.util.Objects;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.util.DirectoryRepository;

/**
 * Fills the view of an attachment: its name, its size, the extension of its file and, for an image
 * the device has, the image itself as a thumbnail. Fills the view of a money transfer with its
 * amount; on the letter being written any transfer can be deleted from it, elsewhere only a
 * pending one (its deletion cancels it).
 */
public class AttachViewBinder {

    private final Context context;
    private final ImageLoader imageLoader;
    private final AttachLocation location;

    public AttachViewBinder(Context context, ImageLoader imageLoader, AttachLocation location) {
        this.context = context;
        this.imageLoader = imageLoader;
        this.location = location;
    }

    public void bind(AttachViewHolder holder, AttachInformation attach) {
        bind(holder.itemView, attach);
    }

    public void bind(View view, AttachInformation attach) {
        setText(view, R.id.attach_name, attach.getFullName());
        setText(view, R.id.attach_size, Formatter.formatShortFileSize(context, attach.getFileSizeInBytes()));
        setText(view, R.id.attachment_attach_extension, getExtensionText(context, attach));
        ImageView thumbnail = view.findViewById(R.id.attachment_thumbnail);
        if (thumbnail != null) {
            String previewUri = getPreviewUri(context, attach);
            if (previewUri != null) {
                imageLoader.loadImage(previewUri, new BaseBitmapDownloadedCallback(thumbnail),
                        thumbnail.getWidth(), thumbnail.getHeight(), context, null);
            } else {
                thumbnail.setImageDrawable(null);
            }
        }
    }

    public void bindMoney(MoneyAttachViewHolder holder, AttachMoneyViewModel money) {
        if (holder.amount != null) {
            holder.amount.setText(money.getAmount());
        }
        if (holder.delete != null) {
            boolean deletable = location == AttachLocation.MAIL_WRITE || money.isPending();
            holder.delete.setVisibility(deletable ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The item view shows a preview: the attachment is an image the device has, and its thumbnail
     * is loaded.
     */
    public static boolean hasPreview(Context context, View view, AttachInformation attach) {
        ImageView thumbnail = view.findViewById(R.id.attachment_thumbnail);
        return thumbnail != null && thumbnail.getDrawable() != null && getPreviewUri(context, attach) != null;
    }

    /**
     * The extension of the attachment's file name in capitals; empty when the name has none.
     */
    public static String getExtensionText(Context context, AttachInformation attach) {
        String name = attach.getFullName();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot < 0 || dot == name.length() - 1) {
            return "";
        }
        return name.substring(dot + 1).toUpperCase(Locale.getDefault());
    }

    @Nullable
    private static String getPreviewUri(Context context, AttachInformation attach) {
        if (attach instanceof MailAttacheEntry && !attach.isEmpty() && AttachmentHelper.isImage(context, attach)) {
            return ((MailAttacheEntry) attach).getUri();
        }
        // A received letter's attachment is on the device once loaded into its own folder (named
        // by its file id) of the cache folder.
        if (attach instanceof Attach && AttachmentHelper.isImage(context, attach)) {
            File file = new File(getCacheFolder(context, attach), attach.getFullName());
            return file.exists() ? Uri.fromFile(file).toString() : null;
        }
        return null;
    }

    /**
     * The folder of the cache folder that a received letter's attachment is loaded into: its own,
     * named by its file id.
     */
    public static File getCacheFolder(Context context, AttachInformation attach) {
        String fileId = attach instanceof Attach ? ((Attach) attach).getFileId() : null;
        return new File(DirectoryRepository.getInstance(context).getCacheDirectory(), Objects.toString(fileId, ""));
    }

    private static void setText(View view, int id, CharSequence text) {
        TextView textView = view.findViewById(id);
        if (textView != null) {
            textView.setText(text);
        }
    }

    /**
     * The thumbnail of an attachment view; a view without one ignores the calls.
     */
    public static class Thumbnail {

        @Nullable
        private final ImageView view;

        Thumbnail(@Nullable ImageView view) {
            this.view = view;
        }

        /**
         * Back to the empty thumbnail, with no image loading into it.
         */
        public void reset() {
            if (view != null) {
                view.setImageDrawable(null);
            }
        }

        public void setImageDrawable(@Nullable Drawable drawable) {
            if (view != null) {
                view.setImageDrawable(drawable);
            }
        }
    }

    public abstract static class BaseAttachThumbnailViewHolder extends RecyclerView.ViewHolder {

        public final Thumbnail thumbnail;

        protected BaseAttachThumbnailViewHolder(View itemView) {
            super(itemView);
            thumbnail = new Thumbnail((ImageView) itemView.findViewById(R.id.attachment_thumbnail));
        }
    }

    public static class AttachViewHolder extends BaseAttachThumbnailViewHolder {

        public AttachViewHolder(ViewGroup itemView) {
            super(itemView);
        }
    }

    /**
     * A click on the delete button of a money transfer goes to the callback with the holder's
     * position.
     */
    public static class MoneyAttachViewHolder extends BaseAttachThumbnailViewHolder {

        @Nullable
        final TextView amount;
        @Nullable
        final View delete;

        public MoneyAttachViewHolder(ViewGroup itemView, @Nullable final BaseAttachmentsAdapter.DeleteAttachmentCallback deleteCallback) {
            super(itemView);
            amount = itemView.findViewById(R.id.attach_money_amount);
            delete = itemView.findViewById(R.id.attach_delete);
            if (delete != null && deleteCallback != null) {
                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            deleteCallback.onDeleteAttachment(position);
                        }
                    }
                });
            }
        }
    }
}
