package ru.pelraro.logic.sendmessage;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.HashSet;
import java.util.Set;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.DeleteSendMessageParamsCmd;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * Sends letters through the data manager's send commands: the letter is stored, then sent to the
 * server. Sending of an account can be cancelled: letters of a cancelled account that finish later
 * are no longer sent.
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
        CommonDataManager.getInstance(context).sendMessage(params, whenStored(context));
    }

    /**
     * Sends again a letter that waits in the queue: it is stored anew in place of its old params,
     * then sent as a new one is.
     */
    public static void resend(@NonNull Context context, @NonNull final SendMessagePersistParamsImpl params) {
        synchronized (CANCELLED) {
            CANCELLED.remove(params.getLogin());
        }
        LOG.i("Send a waiting letter of " + params.getLogin());
        CommonDataManager.getInstance(context).resendMessage(params.getId(), params, whenStored(context));
    }

    private static DataManager.Callback<DataManager.SendMessageListener> whenStored(@NonNull Context context) {
        return call -> call.call(new DataManager.SendMessageListener() {
            @Override
            public void onMessageSent(SendMessagePersistParamsImpl sent) {
                if (!isCancelled(sent.getLogin())) {
                    send(context, sent);
                }
            }

            @Override
            public void onError() {
                LOG.w("Letter not sent");
            }
        });
    }

    /**
     * Sends the stored letter to the server; once the server has it, its stored params are removed.
     */
    private static void send(Context context, SendMessagePersistParamsImpl sent) {
        RequestArbiter arbiter = Locator.locate(context, RequestArbiter.class);
        new SendMessageCmd(context, sent).execute(arbiter).observe(Schedulers.immediate(), new SuccessObserver<CommandStatus<?>>() {
            @Override
            public void onDone(CommandStatus<?> status) {
                if (NetworkCommand.statusOK(status)) {
                    LOG.i("Letter sent");
                    new DeleteSendMessageParamsCmd(context, sent.getId()).execute(arbiter);
                } else {
                    LOG.w("Letter not sent: " + status);
                }
            }
        });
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
