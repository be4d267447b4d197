package ru.pelraro.config.translations;

import android.content.Context;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Brings the stored translations up to date with the server's.
 */
@LogConfig(logTag = "TranslationsRepository")
public class TranslationsRepository {

    private static final Log LOG = Log.getLog(TranslationsRepository.class);
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    private final LocalTranslationsStorage mLocalStorage;
    private final RemoteTranslationsStorage mRemoteStorage;

    public TranslationsRepository(Context context, LocalTranslationsStorage localStorage, RemoteTranslationsStorage remoteStorage) {
        mLocalStorage = localStorage;
        mRemoteStorage = remoteStorage;
    }

    /**
     * Loads the translations in the background and stores them; a failed load keeps the stored
     * ones.
     */
    public void update() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    mLocalStorage.save(mRemoteStorage.load());
                } catch (Exception e) {
                    LOG.w("Translations are not updated", e);
                }
            }
        });
    }
}
