package ru.pelraro.data.entities;

import java.io.Serializable;

/**
 * A card of a carousel banner: its id and its picture.
 */
public class AdsCard implements Serializable {

    private final long id;
    private final AdsCardImage cardImages;

    public AdsCard(long id, AdsCardImage cardImages) {
        this.id = id;
        this.cardImages = cardImages;
    }

    public long getId() {
        return id;
    }

    public AdsCardImage getCardImages() {
        return cardImages;
    }
}
