package ru.pelraro.data.cmd.imap;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the IMAP and SMTP servers from the provider info JSON of SWITCH_TO_IMAP
 * ({"domain", "imap_host", "imap_port", "smtp_host", "smtp_port", "ssl"}).
 */
public class ProviderSearcherImpl {

    @Nullable
    public SerializableProviderInfo findProviderInfo(String providerInfo) {
        try {
            JSONObject json = new JSONObject(providerInfo);
            boolean ssl = json.optBoolean("ssl", true);
            return new SerializableProviderInfo(
                    json.optString("domain"),
                    json.getString("imap_host"),
                    json.optInt("imap_port", ssl ? 993 : 143),
                    json.optString("smtp_host", json.getString("imap_host")),
                    json.optInt("smtp_port", ssl ? 465 : 587),
                    ssl);
        } catch (JSONException e) {
            return null;
        }
    }
}
