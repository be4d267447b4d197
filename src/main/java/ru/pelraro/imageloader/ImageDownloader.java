package ru.pelraro.imageloader;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * Builds the request for an image URL whose source needs more than a plain GET (its own headers).
 */
public interface ImageDownloader {

    GlideUrl createUrl(String url);
}
