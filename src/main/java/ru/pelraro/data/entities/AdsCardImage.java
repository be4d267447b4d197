/*
 * Holds the three urls of one carousel card picture: small, medium and large. They are fixed at
 * construction and not checked, so any of them may be null.
 */
package ru.pelraro.data.entities;

import java.io.Serializable;

/**
 * The picture of a carousel card in three sizes (urls).
 */
public class AdsCardImage implements Serializable {

    private final String imageSmallSize;
    private final String imageMediumSize;
    private final String imageLargeSize;

    /**
     * Arguments are taken in the order small, medium, large; swapping two shows the wrong size.
     */
    public AdsCardImage(String imageSmallSize, String imageMediumSize, String imageLargeSize) {
        this.imageSmallSize = imageSmallSize;
        this.imageMediumSize = imageMediumSize;
        this.imageLargeSize = imageLargeSize;
    }

    public String getImageSmallSize() {
        return imageSmallSize;
    }

    public String getImageMediumSize() {
        return imageMediumSize;
    }

    public String getImageLargeSize() {
        return imageLargeSize;
    }
}
