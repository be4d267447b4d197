/*
 * Fetches the translations for the device language from the config server with one blocking HTTP
 * GET and returns them as a map from string resource name to text. load builds the URL from the
 * app's scheme and host strings, reads the whole body as UTF-8, parses it as a JSON object and
 * copies each key's string into a new HashMap. A status other than 200 or an unreadable body ends
 * in an exception rather than an empty map, so TranslationsRepository keeps the translations it
 * already stored.
 */
package ru.pelraro.config.translations;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import com.my.mail.R;

/**
 * Loads the translations of the device language from the config server:
 * GET {scheme}://{host}/api/v1/translations?lang={language}, answered with a JSON object of texts
 * by string resource name.
 */
public class RemoteTranslationsStorage {

    private static final String TRANSLATIONS_PATH = "/api/v1/translations";
    private static final int TIMEOUT_MILLIS = 30_000;

    private final Context mContext;

    public RemoteTranslationsStorage(Context context) {
        // The application context is kept, so a short-lived Activity passed in is not held by this
        // object.
        mContext = context.getApplicationContext();
    }

    public Map<String, String> load() throws IOException, JSONException {
        // getLanguage gives only the language code, e.g. "ru" for ru_RU, so regional variants get
        // one shared answer; the code is URL-encoded before being appended.
        URL url = new URL(mContext.getString(R.string.new_mail_api_default_scheme) + "://"
                + mContext.getString(R.string.new_mail_api_default_host) + TRANSLATIONS_PATH
                + "?lang=" + URLEncoder.encode(Locale.getDefault().getLanguage(), "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            // getResponseCode sends the request, so both timeouts must be set before it.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Translations server answered " + connection.getResponseCode());
            }
            JSONObject json = new JSONObject(read(connection.getInputStream()));
            Map<String, String> translations = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                translations.put(key, json.getString(key));
            }
            return translations;
        } finally {
            // disconnect runs on every path, including the thrown status error and a JSON failure.
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        // try-with-resources closes the stream passed in, so read owns it once called.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding happens only after all bytes are collected, so a multi-byte character split
            // across two 8192-byte reads still decodes whole.
            return out.toString("UTF-8");
        }
    }
}
