package ru.pelraro.util.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;

/**
 * A push saying that the payment data (the bill meta) of a letter changed on the server: the
 * account, the letter, its folder and thread. It travels to UpdatePaymentMetaWorker as the
 * worker's input data.
 */
public class UpdatePaymentMetaPushMessage {

    static final String KEY_ACCOUNT = "account";
    static final String KEY_MESSAGE_ID = "message_id";
    static final String KEY_FOLDER_ID = "folder_id";
    static final String KEY_THREAD_ID = "thread_id";

    @NonNull
    private final String account;
    @NonNull
    private final String messageId;
    private final long folderId;
    @Nullable
    private final String threadId;

    public UpdatePaymentMetaPushMessage(@NonNull String account, @NonNull String messageId, long folderId,
                                        @Nullable String threadId) {
        this.account = account;
        this.messageId = messageId;
        this.folderId = folderId;
        this.threadId = threadId;
    }

    /**
     * The message from the worker's input data; null when the data names no account or letter.
     */
    @Nullable
    public static UpdatePaymentMetaPushMessage fromData(@NonNull Data data) {
        String account = data.getString(KEY_ACCOUNT);
        String messageId = data.getString(KEY_MESSAGE_ID);
        if (account == null || messageId == null) {
            return null;
        }
        return new UpdatePaymentMetaPushMessage(account, messageId, data.getLong(KEY_FOLDER_ID, 0L),
                data.getString(KEY_THREAD_ID));
    }

    @NonNull
    public Data toData() {
        return new Data.Builder()
                .putString(KEY_ACCOUNT, account)
                .putString(KEY_MESSAGE_ID, messageId)
                .putLong(KEY_FOLDER_ID, folderId)
                .putString(KEY_THREAD_ID, threadId)
                .build();
    }

    @NonNull
    public String getAccount() {
        return account;
    }

    @NonNull
    public String getMessageId() {
        return messageId;
    }

    public long getFolderId() {
        return folderId;
    }

    @Nullable
    public String getThreadId() {
        return threadId;
    }

    @Override
    public String toString() {
        return "UpdatePaymentMetaPushMessage{messageId=" + messageId + ", folderId=" + folderId + "}";
    }
}
