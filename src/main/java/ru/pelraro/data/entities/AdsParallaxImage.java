package ru.pelraro.data.entities;

import java.io.Serializable;

/**
 * The picture of a parallax banner for one orientation.
 */
public class AdsParallaxImage implements Serializable {

    private final String url;

    public AdsParallaxImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
