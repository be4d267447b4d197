package ru.pelraro.logic.sendmessage;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Sends letters through the data manager's send commands. Sending of an account can be cancelled:
 * letters of a cancelled account that finish later are no longer reported.
 */
@LogConfig(logTag = "SendMailService")
public final class SendMailService {

    private static final Log LOG = Log.getLog(SendMailService.class);
    private static final Set<String> CANCELLED = new HashSet<>();

    private SendMailService() {
    }

    public static void start(@NonNull Context context, @NonNull final SendMessagePersistParamsImpl params) {
        synchronized (CANCELLED) {
            CANCELLED.remove(params.getLogin());
        }
        LOG.i("Send a letter of " + params.getLogin());
        CommonDataManager.getInstance(context).sendMessage(params, call -> call.call(new DataManager.SendMessageListener() {
            @Override
            public void onMessageSent(SendMessagePersistParamsImpl sent) {
                if (!isCancelled(sent.getLogin())) {
                    LOG.i("Letter sent");
                }
            }

            @Override
            public void onError() {
                LOG.w("Letter not sent");
            }
        }));
    }

    public static void cancelSending(@NonNull Context context, String login) {
        synchronized (CANCELLED) {
            CANCELLED.add(login);
        }
    }

    private static boolean isCancelled(String login) {
        synchronized (CANCELLED) {
            return CANCELLED.contains(login);
        }
    }
}
