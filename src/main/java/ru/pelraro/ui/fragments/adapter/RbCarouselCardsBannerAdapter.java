/*
 * Adapts a list of ad cards into carousel item views that each show one card image.
 * onCreateViewHolder inflates the item layout and gives every holder the same image-size policy
 * that was passed to the constructor. onBindBannerHolder runs the base binding first, then has the
 * holder load the image of the card at that position. Item ids come straight from the card ids.
 */
package ru.pelraro.ui.fragments.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import ru.pelraro.data.entities.AdsCard;
import ru.pelraro.imageloader.BaseBitmapDownloadedCallback;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.AdsCardImageSize;
import ru.pelraro.utils.Locator;

public class RbCarouselCardsBannerAdapter
        extends AbstractBannerAdapter<RbCarouselCardsBannerAdapter.RbCarouselCardHolder, AdsCard>  {

    /**
     * Chooses which of a card's image URLs gets loaded; every holder this adapter creates shares
     * this one instance.
     */
    private final AdsCardImageSize imageSize;

    public RbCarouselCardsBannerAdapter(AdsCardImageSize imageSize) {
        this.imageSize = imageSize;
    }

    @Override
    protected void onBindBannerHolder(RbCarouselCardHolder holder, int position) {
        super.onBindBannerHolder(holder, position);
        holder.bind(getItem(position));
    }

    @Override
    public RbCarouselCardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rb_carousel_card_item, parent, false);
        return new RbCarouselCardHolder(view, imageSize);
    }

    @Override
    public long getItemId(int position) {
        // The ids rest on the card id, so two cards that share an id also share an item id.
        return getItem(position).getId();
    }

    static class RbCarouselCardHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final AdsCardImageSize imageSize;

        RbCarouselCardHolder(View itemView, AdsCardImageSize imageSize) {
            super(itemView);
            imageView = itemView.findViewById(R.id.card_image);
            this.imageSize = imageSize;
        }

        /**
         * If the view has not been laid out yet, getWidth and getHeight return 0, and those zeros
         * are what the loader receives as the target size.
         */
        void bind(AdsCard adsCard) {
            // loads the card image sized to the current view bounds
            Locator.from(itemView.getContext()).locate(ImageLoaderRepository.class).getImageLoader()
                    .loadImage(imageSize.getImageUrl(adsCard.getCardImages()), new BaseBitmapDownloadedCallback(imageView),
                            imageView.getWidth(), imageView.getHeight(), imageView.getContext(), null);
        }
    }

}
