/*
 * Holds the arguments of a category change as a serializable value and writes them as the body of
 * that sync action. The getters are read by SyncActionType once the server accepts the change, to
 * update the stored letters the same way.
 */
package ru.pelraro.logic.content.sync;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

import ru.pelraro.logic.content.MailItemTransactionCategory;

/**
 * Sets the transaction category of a letter; withFilter also applies it to the sender's letters.
 */
public class ChangeMailCategoryParams implements SyncParams, Serializable {

    private static final long serialVersionUID = -3806457271358021347L;

    private final MailItemTransactionCategory category;
    private final boolean withFilter;
    private final String messageId;

    public ChangeMailCategoryParams(MailItemTransactionCategory category, boolean withFilter, String messageId) {
        this.category = category;
        this.withFilter = withFilter;
        this.messageId = messageId;
    }

    public MailItemTransactionCategory getCategory() {
        return category;
    }

    public boolean isWithFilter() {
        return withFilter;
    }

    public String getMessageId() {
        return messageId;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // The category must not be null, or name() throws; NO_CATEGORIES, for example, is sent as
        // "no_categories", next to the message id and the with_filter flag.
        return new JSONObject().put("id", messageId).put("category", category.name().toLowerCase()).put("with_filter", withFilter);
    }
}
