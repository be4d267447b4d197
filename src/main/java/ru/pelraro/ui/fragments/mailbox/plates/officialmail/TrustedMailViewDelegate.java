/*
 * A letter-screen plate for trusted senders whose only job is to report actions on their letters
 * to the app's analytics, which it looks up from the activity on each call.
 */
package ru.pelraro.ui.fragments.mailbox.plates.officialmail;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.ui.fragments.mailbox.TrustedAnalyticsType;
import ru.pelraro.ui.fragments.mailbox.plates.AbstractPlateDelegate;

/**
 * The plate of a letter from a trusted (official) sender; reports the actions on such letters.
 */
public class TrustedMailViewDelegate extends AbstractPlateDelegate {

    /**
     * The screen of the trusted letter.
     */
    public interface TrustedMailOwner {
        TrustedMailViewDelegate getTrustedMailDelegate();
    }

    private final FragmentActivity activity;

    public TrustedMailViewDelegate(FragmentActivity activity, TrustedMailOwner owner, AbstractPlateDelegate.PlateViewOwner viewOwner) {
        this.activity = activity;
    }

    public void trackAction(TrustedAnalyticsType type, @Nullable MailMessageContent content) {
        // Without the letter there is no id to report, so nothing is sent.
        if (content == null) {
            return;
        }
        // Types are matched by identity with their single instances. Any other type sends nothing.
        if (type == TrustedAnalyticsType.Archive.INSTANCE) {
            MailAppDependencies.analytics(activity).onTrustedMailClickArchive(true, content.getId());
        } else if (type == TrustedAnalyticsType.Delete.INSTANCE) {
            MailAppDependencies.analytics(activity).onTrustedMailClickDelete(true, content.getId());
        } else if (type == TrustedAnalyticsType.MarkAsRead.INSTANCE) {
            // Read and unread share one analytics call and differ only in the third argument:
            // false here, true for unread.
            MailAppDependencies.analytics(activity).onTrustedMailClickMarkRead(true, content.getId(), false);
        } else if (type == TrustedAnalyticsType.MarkAsUnread.INSTANCE) {
            MailAppDependencies.analytics(activity).onTrustedMailClickMarkRead(true, content.getId(), true);
        }
    }
}
