package ru.pelraro.data.cmd.imap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the type of the provider info that comes with SWITCH_TO_IMAP (the JSON object's "type");
 * TYPE_CREDENTIALS means the account's IMAP credentials have to be resolved on the device.
 */
public final class ProviderInfoTypeResolver {

    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_CREDENTIALS = 201;

    private ProviderInfoTypeResolver() {
    }

    public static int resolveType(String providerInfo) {
        try {
            return new JSONObject(providerInfo).optInt("type", TYPE_UNKNOWN);
        } catch (JSONException e) {
            return TYPE_UNKNOWN;
        }
    }
}
