/*
 * Shows a list of attachments with two row kinds, money attachments and regular ones.
 * getItemViewType picks the kind from the item's class, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder casts the item and binds it, regular items through a shared
 * AttachViewBinder and money items through the subclass. Subclasses supply the regular holder and
 * the money binding, and money holders receive the delete callback.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.adapter.AttachViewBinder.AttachViewHolder;
import ru.pelraro.ui.fragments.adapter.AttachViewBinder.BaseAttachThumbnailViewHolder;
import ru.pelraro.ui.fragments.adapter.AttachViewBinder.MoneyAttachViewHolder;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@LogConfig(logTag = "AccountsAdapter", logLevel = Level.W)
public abstract class BaseAttachmentsAdapter extends RecyclerView.Adapter<BaseAttachThumbnailViewHolder> {

    private static final Log LOG = Log.getLog(BaseAttachmentsAdapter.class);

    private final AttachViewBinder viewBinder;

    protected final LayoutInflater inflater;

    /**
     * Must be non-null, since counts, lookups and view types read it directly. Items given view
     * type 1 must also be AttachMoneyViewModel and all others AttachInformation, or binding throws
     * ClassCastException.
     */
    private List<? extends AttachableEntity> attachments;

    private final DeleteAttachmentCallback deleteCallback;

    public interface DeleteAttachmentCallback {
        void onDeleteAttachment(int attachPosition);
    }

    /**
     * createImageLoader runs during construction, before any subclass field initializers, so an
     * override must not rely on subclass fields.
     */
    public BaseAttachmentsAdapter(Context context, List<? extends AttachableEntity> attachments, String login,
                                  DeleteAttachmentCallback deleteCallback, AttachLocation location)
    {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.attachments = attachments;
        viewBinder = new AttachViewBinder(context, createImageLoader(context, login), location);
        this.deleteCallback = deleteCallback;

    }

    private ViewGroup createAttachView(LayoutInflater inflater, ViewGroup parent) {
        return (ViewGroup) inflater.inflate(R.layout.attach_item, parent, false);
    }

    private ViewGroup createMoneyView(ViewGroup parent) {
        return (ViewGroup) inflater.inflate(R.layout.attach_money_item, parent, false);
    }
    
    protected void bindAttachView(final AttachViewHolder holder, final AttachInformation attachInformation) {
        viewBinder.bind(holder, attachInformation);
    }

    abstract protected BaseAttachThumbnailViewHolder createAttachHolder(ViewGroup parent);

    protected MoneyAttachViewHolder createMoneyHolder(ViewGroup parent) {
        return new MoneyAttachViewHolder(parent, deleteCallback);
    }

    abstract void bindMoneyView(MoneyAttachViewHolder holder, AttachMoneyViewModel attachMoneyViewModel);

    public List<? extends AttachableEntity> getAttachments() {
        return attachments;
    }

    DeleteAttachmentCallback getDeleteCallback() {
        return deleteCallback;
    }

    /**
     * Looks the loader up through Locator by login; protected so subclasses can supply another
     * loader.
     */
    protected ImageLoader createImageLoader(Context context, String login) {
        return Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader(login);
    }

    public AttachableEntity getAttachment(int pos) {
        return attachments.get(pos);
    }

    public AttachableEntity getItemAt(int pos) {
        return getAttachment(pos);
    }

    AttachViewBinder getViewBinder() {
        return viewBinder;
    }

    // view type 1 is a money attachment, 0 a regular one
    @Override
    public void onBindViewHolder(BaseAttachThumbnailViewHolder holder, final int position) {
        switch (holder.getItemViewType()) {
            case 1:
                bindMoneyView((MoneyAttachViewHolder) holder, (AttachMoneyViewModel) attachments.get(position));
                break;
            case 0:
                bindAttachView((AttachViewHolder)holder, (AttachInformation) attachments.get(position));
                break;
            default:
                throw new IllegalArgumentException("wrong type");
        }
    }

    @Override
    public BaseAttachThumbnailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseAttachThumbnailViewHolder holder;
        switch (viewType) {
            case 0:
                holder = createAttachHolder(createAttachView(inflater, parent));
                break;
            case 1:
                // Money rows are wrapped by DeleteButtonDelegate before the holder is built;
                // regular rows use the plain inflated layout.
                holder = createMoneyHolder(DeleteButtonDelegate.wrap(createMoneyView(parent)));
                break;

            default:
                throw new IllegalArgumentException("wrong type");
        }
        // Every new holder starts with its thumbnail reset, whatever its type.
        holder.thumbnail.reset();
        return holder;
    }

    @Override
    public void onViewRecycled(BaseAttachThumbnailViewHolder holder) {
        super.onViewRecycled(holder);
        // Clears the image so a recycled holder doesn't show the previous attachment's thumbnail
        // before its next bind.
        holder.thumbnail.setImageDrawable(null);
    }

    public void setAttachments(List<? extends AttachableEntity> attachments) {
        this.attachments = attachments;
        // Rebinds every row, since no per-item changes are computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when items before it are added or removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return attachments.get(position) instanceof MailAttacheMoney ? 1 : 0;
    }

}
