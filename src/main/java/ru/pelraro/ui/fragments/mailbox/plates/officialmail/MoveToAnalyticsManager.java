package ru.pelraro.ui.fragments.mailbox.plates.officialmail;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Notes the moves of letters from the letter screen: the folder moved to, and the letter moved.
 */
@LogConfig(logLevel = Level.D, logTag = "MoveToAnalyticsManager")
public final class MoveToAnalyticsManager {

    private static final Log LOG = Log.getLog(MoveToAnalyticsManager.class);

    private MoveToAnalyticsManager() {
    }

    public static void trackMove(Context context, long folderToId) {
        LOG.d("Moved to folder " + folderToId);
    }

    public static void trackMove(@Nullable MailMessageContent content) {
        if (content != null) {
            LOG.d("Moved letter " + content.getId());
        }
    }
}
