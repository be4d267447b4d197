package ru.pelraro.ui.fragments.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.my.mail.R;

import ru.pelraro.config.Configuration.AdConfig.DesignConfig;
import ru.pelraro.logic.content.TrackAction;

/**
 * Multiformat holder of the myTarget and RB server banners: the common multiformat views plus
 * the advertiser's icon. It keeps the row's root as the ad view.
 */
public class RbMtMultiformatHolder extends MultiformatHolder {
    private ImageView iconView;

    public RbMtMultiformatHolder(ViewGroup convertView, OnBannerItemClickListener<BannersAdapter.BannerHolder, TrackAction> itemClickListener, BannerLifecycleController lifecycleController, DesignConfig designConfig) {
        super(convertView, itemClickListener, lifecycleController);
        // The design config is read after super(), when bindViews has found the views.
        if (designConfig.moveDescriptionToSeparateLine) {
            getSeparateDescriptionView().setVisibility(View.VISIBLE);
            applySeparateDescriptionLayout();
        }
    }

    @Override
    protected void bindViews() {
        super.bindViews();
        iconView = itemView.findViewById(R.id.ad_icon);
    }

    @Override
    public void clearImage() {
        super.clearImage();
        iconView.setImageDrawable(null);
    }

    public ImageView getIconView() {
        return iconView;
    }
}
