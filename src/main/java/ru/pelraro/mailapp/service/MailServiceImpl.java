package ru.pelraro.mailapp.service;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.app.RemoteInput;

/**
 * Reads what a mail notification put into the intent it opens: the text typed into its reply
 * field, whether a smart reply chip was chosen, and the meta bundle of the smart reply.
 */
public final class MailServiceImpl {

    /**
     * The RemoteInput key of the notification's reply field.
     */
    public static final String KEY_REPLY_INPUT = "reply_input";
    /**
     * Set to true when the reply text came from a smart reply chip of the notification.
     */
    public static final String EXTRA_SMART_REPLY_FROM_NOTIFICATION = "smart_reply_from_notification";
    /**
     * The meta bundle of the smart reply: its stage and whether it is the default reply.
     */
    public static final String EXTRA_META = "meta";
    public static final String META_STAGE = "stage";
    public static final String META_IS_DEFAULT_SMART_REPLY = "is_default_smart_reply";
    public static final String STAGE_SMART_REPLY = "smart_reply";

    private MailServiceImpl() {
    }

    @Nullable
    public static CharSequence getReplyInput(Intent intent) {
        Bundle results = RemoteInput.getResultsFromIntent(intent);
        return results != null ? results.getCharSequence(KEY_REPLY_INPUT) : null;
    }

    public static boolean isSmartReplyFromNotification(Intent intent) {
        return intent.getBooleanExtra(EXTRA_SMART_REPLY_FROM_NOTIFICATION, false);
    }

    public static boolean hasMeta(Intent intent) {
        return intent.getBundleExtra(EXTRA_META) != null;
    }

    public static boolean hasStageSmartReply(Intent intent) {
        Bundle meta = intent.getBundleExtra(EXTRA_META);
        return meta != null && STAGE_SMART_REPLY.equals(meta.getString(META_STAGE));
    }

    public static boolean extractIsDefaultSmartReply(Intent intent) {
        Bundle meta = intent.getBundleExtra(EXTRA_META);
        return meta != null && meta.getBoolean(META_IS_DEFAULT_SMART_REPLY);
    }
}
