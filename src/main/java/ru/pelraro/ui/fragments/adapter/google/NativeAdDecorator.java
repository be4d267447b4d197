/*
 * Implements the native-ad interface by reading a single NativeAd passed at construction, mostly
 * passing values straight through. Votes and age come from the ad's extras bundle with defaults,
 * the icon falls back to the first image, and describeAd joins the fields into one multi-line
 * text.
 */
package ru.pelraro.ui.fragments.adapter.google;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;
import java.util.Objects;

import ru.pelraro.ui.fragments.adapter.BannersAdapter;

public class NativeAdDecorator implements GoogleAdDecorator {

    @NonNull
    private final NativeAd nativeAd;

    public NativeAdDecorator(@NonNull NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    @Override
    public CharSequence getCallToAction() {
        return nativeAd.getCallToAction();
    }

    @Override
    public <T extends BannersAdapter.BannerHolder> void bindHolder(T holder, NativeHolderBinder<T> binder) {
        binder.bind(holder, nativeAd);
    }

    @Override
    public String getAdvertiser() {
        return nativeAd.getAdvertiser();
    }

    @Override
    public CharSequence getStore() {
        return nativeAd.getStore();
    }

    @Override
    public String describeAd() {
        // getSubject and getSnippet return the headline and body, so those two values appear twice
        // in the text; a missing value prints as null.
        return "subject: " + getSubject() +
                "\nbody: " + getSnippet() +
                "\nbtnTitle: " + getCallToAction() +
                "\niconUrl: " + getIcon() +
                "\nimageUrl: " + getImageUrl() +
                "\nheadline: " + nativeAd.getHeadline() +
                "\nbody: " + nativeAd.getBody() +
                "\nstarRating: " + nativeAd.getStarRating() +
                "\nprice: " + nativeAd.getPrice() +
                "\nstore: " + nativeAd.getStore();
    }

    @Override
    public int getVotes() {
        // Reads the int under votes from the extras, 0 when absent.
        return nativeAd.getExtras().getInt("votes", 0);
    }

    @Nullable
    @Override
    public MediaContent getMediaContent() {
        return nativeAd.getMediaContent();
    }

    @Override
    public String getAge() {
        // Empty string when the extras hold no age entry.
        return nativeAd.getExtras().getString("age", "");
    }


    @Nullable
    @Override
    public Uri getIcon() {
        // With no ad icon the first image's URI is used; for example, an ad without an icon but
        // with two images yields the first image's URI. Null is returned when neither exists.
        List<NativeAd.Image> images = getImages();
        if (nativeAd.getIcon() != null) {
            return nativeAd.getIcon().getUri();
        } else if (images != null && images.size() > 0) {
            return images.get(0).getUri();
        }
        return null;
    }

    @Nullable
    @Override
    public Double getRating() {
        return nativeAd.getStarRating();
    }


    @Override
    public CharSequence getSnippet() {
        return nativeAd.getBody();
    }

    @Override
    public CharSequence getSubject() {
        return nativeAd.getHeadline();
    }

    @Override
    public List<NativeAd.Image> getImages() {
        return nativeAd.getImages();
    }

    @Nullable
    public String getImageUrl() {
        String imageUrl = null;
        // requireNonNull throws NullPointerException when the first image carries no URI, rather
        // than returning null.
        if (getImages() != null && getImages().size() > 0) {
            Uri uri = getImages().get(0).getUri();
            Objects.requireNonNull(uri);
            imageUrl = uri.toString();
        }
        return imageUrl;
    }

}
