/*
 * Fetches the configuration JSON over HTTP and passes it to
 * ConfigurationRepository.updateConfiguration, which parses and stores it. The constructor posts
 * the start to the main looper, and the request then runs on a single-thread executor. When
 * parsing and storing succeed, notifyLoaded is posted back to the main thread to call each
 * registered listener. Each instance starts one load, and any failure, whether network or parse,
 * is only logged.
 */
package ru.pelraro.config;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.my.mail.R;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * Loads the actual configuration from the config server and hands it to ConfigurationRepository.
 * The request is GET {scheme}://{host}/api/v1/config, with the scheme and host of the app's
 * resources; the answer is the configuration JSON. Listeners hear of each configuration loaded
 * this way, on the main thread; a failed load changes nothing and tells no one.
 */
@LogConfig(logTag = "InitConfigurationRepoManager")
public class InitConfigurationRepoManager {

    private static final Log LOG = Log.getLog(InitConfigurationRepoManager.class);
    private static final String CONFIG_PATH = "/api/v1/config";
    /**
     * Used for both connecting and reading, so a stalled server can hold the worker thread up to
     * 30 s in each phase.
     */
    private static final int TIMEOUT_MILLIS = 30_000;

    public interface LoadActualConfigurationListener {
        void onConfigurationLoaded();
    }

    private final Context mContext;
    private final CopyOnWriteArrayList<LoadActualConfigurationListener> mListeners = new CopyOnWriteArrayList<>();
    /**
     * One worker thread, so the repository is updated from this thread, not the main one.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Loading starts once the main thread is free again, that is after the app's start has set up
     * every service, ConfigurationRepository among them.
     */
    public InitConfigurationRepoManager(Context context) {
        mContext = context.getApplicationContext();
        // Deferred by a post, so a listener added during the current main-thread work is
        // registered before any load can finish.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                loadActualConfiguration();
            }
        });
    }

    public static InitConfigurationRepoManager from(Context context) {
        return Locator.from(context).locate(InitConfigurationRepoManager.class);
    }

    /**
     * The copy-on-write list lets listeners be added from any thread while notifyLoaded iterates.
     * A listener added after the load finished is not called for it.
     */
    public void addListener(LoadActualConfigurationListener listener) {
        mListeners.add(listener);
    }

    private void loadActualConfiguration() {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String json = request();
                    // Throws on unreadable JSON before anything is posted, so no listener is
                    // called.
                    ConfigurationRepository.from(mContext).updateConfiguration(json);
                    LOG.i("Actual configuration loaded");
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            notifyLoaded();
                        }
                    });
                } catch (Exception e) {
                    LOG.w("Actual configuration is not loaded", e);
                }
            }
        });
    }

    private void notifyLoaded() {
        for (LoadActualConfigurationListener listener : mListeners) {
            listener.onConfigurationLoaded();
        }
    }

    private String request() throws IOException {
        URL url = new URL(mContext.getString(R.string.new_mail_api_default_scheme) + "://"
                + mContext.getString(R.string.new_mail_api_default_host) + CONFIG_PATH);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("GET");
            int code = connection.getResponseCode();
            // Any final status other than 200 is treated as a failed load.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Config server answered " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                // Collects the body in 8 KB chunks and decodes it as UTF-8 only at the end, so
                // multibyte characters split across chunks stay intact.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
