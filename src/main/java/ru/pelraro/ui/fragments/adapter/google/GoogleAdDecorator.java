/*
 * Exposes the text, media, icon and rating of a Google native ad that banner code reads. It also
 * offers bindHolder, which hands a banner holder and the wrapped NativeAd to a binder so binding
 * code can reach the ad directly.
 */
package ru.pelraro.ui.fragments.adapter.google;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

import ru.pelraro.ui.fragments.adapter.BannersAdapter;

public interface GoogleAdDecorator {

    /**
     * Callback that receives the holder together with the raw ad.
     */
    interface NativeHolderBinder<T extends BannersAdapter.BannerHolder> {
        void bind(T holder, NativeAd nativeAd);
    }

    <T extends BannersAdapter.BannerHolder> void bindHolder(T holder, NativeHolderBinder<T> binder);

    CharSequence getCallToAction();

    String getAdvertiser();

    CharSequence getStore();

    String describeAd();

    int getVotes();

    @Nullable
    MediaContent getMediaContent();

    String getAge();

    @Nullable
    Uri getIcon();

    @Nullable
    Double getRating();

    CharSequence getSnippet();

    CharSequence getSubject();

    List<NativeAd.Image> getImages();

}
