package ru.pelraro.data.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A card of a carousel banner.
 */
public class AdsCard implements Serializable {

    private final List<AdsCardImage> cardImages;

    public AdsCard(List<AdsCardImage> cardImages) {
        this.cardImages = new ArrayList<>(cardImages);
    }

    public List<AdsCardImage> getCardImages() {
        return cardImages;
    }
}
