package ru.pelraro.data.cmd.database;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.data.entities.AdLocation;
import ru.pelraro.logic.content.Advertising;
import ru.pelraro.logic.content.MailItemTransactionCategory;

/**
 * Asks for the banners of a location; for a letter also its participants, categories and
 * sender (banners may target them), and the size of the list the banners go into.
 */
public class BannersAdvertisingContentInfo extends AdvertisingContentInfo {

    @Nullable
    private String participants;
    private final List<MailItemTransactionCategory> categories = new ArrayList<>();
    @Nullable
    private String sender;
    private final Advertising.MailListSize portraitMailListSize = Advertising.MailListSize.zeros();

    public BannersAdvertisingContentInfo(AdLocation location) {
        super(location);
    }

    public BannersAdvertisingContentInfo withParticipants(@Nullable String participants) {
        this.participants = participants;
        return this;
    }

    /**
     * The categories of the letter; null when it has none.
     */
    public BannersAdvertisingContentInfo withCategories(@Nullable Collection<MailItemTransactionCategory> categories) {
        this.categories.clear();
        if (categories != null) {
            this.categories.addAll(categories);
        }
        return this;
    }

    public BannersAdvertisingContentInfo withSender(@Nullable String sender) {
        this.sender = sender;
        return this;
    }

    @Nullable
    public String getParticipants() {
        return participants;
    }

    public List<MailItemTransactionCategory> getCategories() {
        return categories;
    }

    @Nullable
    public String getSender() {
        return sender;
    }

    public Advertising.MailListSize getPortraitMailListSize() {
        return portraitMailListSize;
    }

    @Override
    public Advertising.Type getType() {
        return Advertising.Type.BANNERS;
    }

    @Override
    public <R> R acceptVisitor(Visitor<R> visitor) {
        return visitor.visit(this);
    }
}
