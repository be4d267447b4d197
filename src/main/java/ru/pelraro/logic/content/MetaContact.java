package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The contact card the server found in a letter (its contact meta, a JSON object with email,
 * name and phone), which the user may add to the address book.
 */
public class MetaContact {

    private final String email;
    @Nullable
    private final String name;
    @Nullable
    private final String phone;

    public MetaContact(String email, @Nullable String name, @Nullable String phone) {
        this.email = email;
        this.name = name;
        this.phone = phone;
    }

    /**
     * Null for meta that is no JSON or has no email.
     */
    @Nullable
    public static MetaContact parse(String contactMeta) {
        try {
            JSONObject json = new JSONObject(contactMeta);
            String email = json.optString("email", null);
            return email == null ? null : new MetaContact(email, json.optString("name", null), json.optString("phone", null));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getEmail() {
        return email;
    }

    @Nullable
    public String getName() {
        return name;
    }

    @Nullable
    public String getPhone() {
        return phone;
    }
}
