/*
 * Writes a notification toggle for one sender address as the request body, under the keys "email"
 * and "enabled". The class has no getters, so only toJson reads its fields.
 */
package ru.pelraro.logic.content.sync;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Turns the notifications of a sender's letters on or off.
 */
public class DropCategoryParams implements SyncParams, Serializable {

    private static final long serialVersionUID = 8850497021880640235L;

    private final boolean enabled;
    private final String email;

    public DropCategoryParams(boolean enabled, String email) {
        this.enabled = enabled;
        this.email = email;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        return new JSONObject().put("email", email).put("enabled", enabled);
    }
}
