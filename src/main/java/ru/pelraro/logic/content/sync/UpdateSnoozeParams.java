package ru.pelraro.logic.content.sync;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Snoozes a letter until a time (seconds; 0 wakes it), or for all letters of a login when
 * forAccount is set (the id is then the login).
 */
public class UpdateSnoozeParams implements SyncParams, Serializable {

    private static final long serialVersionUID = 2949346812406380950L;

    private final long snoozeTime;
    private final String id;
    private final boolean forAccount;

    public UpdateSnoozeParams(long snoozeTime, String id, boolean forAccount) {
        this.snoozeTime = snoozeTime;
        this.id = id;
        this.forAccount = forAccount;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put(forAccount ? "login" : "id", id).put("snooze", snoozeTime);
    }
}
