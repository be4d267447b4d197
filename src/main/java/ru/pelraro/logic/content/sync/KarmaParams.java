package ru.pelraro.logic.content.sync;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Unsubscribes from a sender, named by the last of its letters that was deleted.
 */
public class KarmaParams implements SyncParams, Serializable {

    private static final long serialVersionUID = -4755209398616021005L;

    private final String sender;
    private final String lastDeletedMailId;

    public KarmaParams(String sender, String lastDeletedMailId) {
        this.sender = sender;
        this.lastDeletedMailId = lastDeletedMailId;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("sender", sender).put("id", lastDeletedMailId);
    }
}
