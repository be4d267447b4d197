package ru.pelraro.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ru.pelraro.config.dto.ConfigurationType;
import ru.pelraro.config.dto.DTORawConfiguration;
import ru.pelraro.logic.plates.StorageProviderImpl;
import ru.pelraro.mailapp.AnalyticsSender;
import ru.pelraro.mailapp.DTOConfigurationImpl;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.TimeUtils;

/**
 * Holds the configuration the app reads. It starts from the last configuration the server gave,
 * stored on the device, or from the default one when there is none; InitConfigurationRepoManager
 * replaces it with each actual configuration it loads. One instance is registered in the Locator.
 */
@LogConfig(logTag = "ConfigurationRepository")
public class ConfigurationRepository {

    private static final Log LOG = Log.getLog(ConfigurationRepository.class);
    private static final String PREFS_NAME = "configuration";
    private static final String KEY_JSON = "json";

    private final Context mContext;
    private final AnalyticsSender mAnalyticsSender = new AnalyticsSender() {
        @Override
        public void sendEvent(String name, Map<String, String> params) {
            LOG.i("Configuration event " + name + " " + params);
        }
    };
    private volatile Configuration mConfiguration;

    public ConfigurationRepository(Context context) {
        mContext = context.getApplicationContext();
        String json = getPreferences().getString(KEY_JSON, null);
        Configuration configuration = null;
        if (json != null) {
            try {
                configuration = create(json, ConfigurationType.STORED);
            } catch (Exception e) {
                LOG.w("Stored configuration is broken, the default one is used", e);
            }
        }
        mConfiguration = configuration != null ? configuration
                : MailAppConfiguration.createDefault(StorageProviderImpl.from(mContext), TimeUtils.Time.from(mContext), mAnalyticsSender);
    }

    public static ConfigurationRepository from(Context context) {
        return Locator.from(context).locate(ConfigurationRepository.class);
    }

    public static ConfigurationRepository getInstance(Context context) {
        return from(context);
    }

    public Configuration getConfiguration() {
        return mConfiguration;
    }

    public Configuration config() {
        return getConfiguration();
    }

    /**
     * Maps the configuration JSON the server answered, makes it the current configuration and
     * stores it for the next start. Throws when the JSON cannot be read; the current configuration
     * then stays.
     */
    public Configuration updateConfiguration(String json) throws Exception {
        MailAppConfiguration configuration = create(json, ConfigurationType.ACTUAL);
        configuration.setIssueTime(TimeUtils.Time.from(mContext).getCurrentTimeMillis());
        mConfiguration = configuration;
        getPreferences().edit().putString(KEY_JSON, json).apply();
        return configuration;
    }

    private MailAppConfiguration create(String json, ConfigurationType type) throws Exception {
        List<Pair<ConfigurationType, DTORawConfiguration>> raw = new ArrayList<>();
        raw.add(new Pair<>(type, new DTORawConfiguration(json)));
        return new MailAppConfiguration(new DTOConfigurationImpl(json), raw,
                StorageProviderImpl.from(mContext), TimeUtils.Time.from(mContext), mAnalyticsSender);
    }

    private SharedPreferences getPreferences() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
