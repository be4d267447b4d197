package ru.pelraro.util.relocation;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.UUID;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The relocation of the user's accounts. The installation has one relocation id, made once and
 * kept in the preferences, by which support finds the moved data (feedback letters carry it once
 * the license agreement is accepted).
 */
@LogConfig(logLevel = Level.D, logTag = "AccountRelocationManager")
public class AccountRelocationManagerImpl {

    private static final Log log = Log.getLog(AccountRelocationManagerImpl.class);
    private static final String PREFERENCES = "account_relocation";
    private static final String KEY_RELOCATION_ID = "relocation_id";

    private static AccountRelocationManagerImpl instance;

    private final Context context;

    private AccountRelocationManagerImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AccountRelocationManagerImpl getInstance(Context context) {
        if (instance == null) {
            instance = new AccountRelocationManagerImpl(context);
        }
        return instance;
    }

    /**
     * Two names of one call.
     */
    public static AccountRelocationManagerImpl from(Context context) {
        return getInstance(context);
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * When the configuration turns the relocation message on, the relocation id is made if it does
     * not exist yet.
     */
    public void checkRelocation() {
        if (ConfigurationRepository.from(context).getConfiguration().getLicenseAgreementConfig().shouldShowRelocationMessage()) {
            log.d("Relocation is on, id = " + getRelocationId());
        }
    }

    @NonNull
    public synchronized String getRelocationId() {
        String id = preferences().getString(KEY_RELOCATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences().edit().putString(KEY_RELOCATION_ID, id).apply();
        }
        return id;
    }
}
