package ru.pelraro.data.entities;

import java.io.Serializable;

/**
 * A card of a carousel banner, with its picture.
 */
public class AdsCard implements Serializable {

    private final AdsCardImage cardImages;

    public AdsCard(AdsCardImage cardImages) {
        this.cardImages = cardImages;
    }

    public AdsCardImage getCardImages() {
        return cardImages;
    }
}
