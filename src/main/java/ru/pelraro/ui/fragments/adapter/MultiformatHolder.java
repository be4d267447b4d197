package ru.pelraro.ui.fragments.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.logic.content.TrackAction;

/**
 * Holder of the multiformat banner: a title with its call to action, a description (inline, or on
 * a line of its own when the design config asks for it), an image and the age restriction label.
 * The views are found in bindViews, which runs from initViews inside the BannerHolder constructor,
 * so the fields below have no initializers.
 */
public abstract class MultiformatHolder extends BannersAdapter.BannerHolder {
    private ViewGroup contentContainer;
    private TextView titleView;
    private TextView descriptionView;
    private TextView separateDescriptionView;
    private TextView ctaView;
    private ImageView imageView;
    private TextView ageRestrictionLabel;
    private boolean separateDescription;

    public MultiformatHolder(ViewGroup convertView, OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> itemClickListener, BannerLifecycleController lifecycleController) {
        super(convertView, itemClickListener, lifecycleController);
    }

    @Override
    protected void initViews() {
        super.initViews();
        bindViews();
    }

    protected void bindViews() {
        contentContainer = itemView.findViewById(R.id.ad_body_container);
        titleView = itemView.findViewById(R.id.ad_title);
        descriptionView = itemView.findViewById(R.id.ad_description);
        separateDescriptionView = itemView.findViewById(R.id.ad_separate_description);
        ctaView = itemView.findViewById(R.id.ad_cta);
        imageView = itemView.findViewById(R.id.ad_image);
        ageRestrictionLabel = itemView.findViewById(R.id.age_restriction_label);
    }

    @Override
    public void clearHolder() {
        super.clearHolder();
        clearImage();
    }

    /**
     * Drops the previous ad's image, so a reused holder does not show it while the next one loads.
     */
    public void clearImage() {
        imageView.setImageDrawable(null);
    }

    /**
     * The view the ad network wraps around the content; by default the row's own root.
     */
    public ViewGroup getAdView() {
        return getContainer();
    }

    /**
     * The row's root, where the content sits while no ad view wraps it.
     */
    public ViewGroup getContainer() {
        return (ViewGroup) itemView;
    }

    public ViewGroup getContentContainer() {
        return contentContainer;
    }

    public TextView getTitleView() {
        return titleView;
    }

    /**
     * The separate line once applySeparateDescriptionLayout has run, the inline view before.
     */
    public TextView getDescriptionView() {
        return separateDescription ? separateDescriptionView : descriptionView;
    }

    public TextView getSeparateDescriptionView() {
        return separateDescriptionView;
    }

    /**
     * Moves the description to its own line: the inline view is hidden and getDescriptionView
     * returns the separate one from now on.
     */
    public void applySeparateDescriptionLayout() {
        separateDescription = true;
        descriptionView.setVisibility(View.GONE);
    }

    public TextView getCtaView() {
        return ctaView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getBannerImageView() {
        return imageView;
    }

    public TextView getAgeRestrictionLabel() {
        return ageRestrictionLabel;
    }

    @Nullable
    public OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> getClickListener() {
        return itemClickListener;
    }

    /**
     * The content stays in the layout but is not drawn until showAd.
     */
    public void hideAd() {
        contentContainer.setVisibility(View.INVISIBLE);
    }

    public void showAd() {
        contentContainer.setVisibility(View.VISIBLE);
    }
}
