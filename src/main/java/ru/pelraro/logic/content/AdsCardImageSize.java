/*
 * Maps each ad card image size to a pixel edge and to the matching URL of an AdsCardImage. Each
 * constant overrides getImageUrl to pick the large, medium or small URL, and getPixelSize returns
 * 600, 300 or 150.
 */
package ru.pelraro.logic.content;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.AdsCardImage;

public enum AdsCardImageSize {

    LARGE(Dimens.LARGE_IMAGE_SIZE){
        @Override
        public String getImageUrl(@NonNull AdsCardImage cardImage) {
            return cardImage.getImageLargeSize();
        }
    },
    MEDIUM(Dimens.MEDIUM_IMAGE_SIZE){
        @Override
        public String getImageUrl(@NonNull AdsCardImage cardImage) {
            return cardImage.getImageMediumSize();
        }
    },
    SMALL(Dimens.SMALL_IMAGE_SIZE){
        @Override
        public String getImageUrl(@NonNull AdsCardImage cardImage) {
            return cardImage.getImageSmallSize();
        }
    };

    private final int mPixelSize;

    AdsCardImageSize(int pixelSize) {
        mPixelSize = pixelSize;
    }

    /**
     * Returns the URL for this constant's size from the given card image, which must not be null.
     */
    public abstract String getImageUrl(@NonNull AdsCardImage cardImage);

    public int getPixelSize() {
        return mPixelSize;
    }

    private static class Dimens {
        public static final int SMALL_IMAGE_SIZE = 150; //px
        public static final int MEDIUM_IMAGE_SIZE = 300; //px
        public static final int LARGE_IMAGE_SIZE = 600; //px
    }
}
