package ru.pelraro.util;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.my.mail.R;

import java.util.Arrays;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.writemail.MailToMySelfActivity;
import ru.pelraro.ui.writemail.WriteActivity;

/**
 * Keeps the launcher shortcuts to contacts in step with the accounts. The shortcuts belong to the
 * account they were made for, so a change of account or a logout drops them; registered in the
 * Locator.
 */
public class ShortcutUpdater {

    private final Context context;

    public ShortcutUpdater(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Called when the current account changed: its shortcuts, a new letter and a letter to
     * oneself, replace those of the account before; with no account there are none.
     */
    public void update() {
        MailboxProfile profile = CommonDataManager.getInstance(context).getMailboxContext().getProfile();
        if (profile == null) {
            clear();
            return;
        }
        ShortcutManagerCompat.setDynamicShortcuts(context, Arrays.asList(
                shortcut("new_letter", R.string.shortcut_new_letter, WriteActivity.makeIntent(context, R.string.action_new_mail), profile),
                shortcut("to_myself", R.string.shortcut_to_myself, MailToMySelfActivity.makeShortcutIntent(context), profile)));
    }

    public void clear() {
        ShortcutManagerCompat.removeAllDynamicShortcuts(context);
    }

    private ShortcutInfoCompat shortcut(String id, int label, Intent intent, MailboxProfile profile) {
        return new ShortcutInfoCompat.Builder(context, id)
                .setShortLabel(context.getString(label))
                .setIcon(IconCompat.createWithResource(context, R.drawable.vk_icon_mail_outline_24))
                .setIntent(intent.addCategory(Intent.CATEGORY_DEFAULT).putExtra("account", profile.getLogin()))
                .build();
    }
}
