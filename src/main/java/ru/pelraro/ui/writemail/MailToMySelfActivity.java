package ru.pelraro.ui.writemail;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.ui.fragments.mailbox.newmail.FromShortcutToMyselfMailFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.MySelfMailFragment;

/**
 * Writes a letter to the user's own address; opened from the launcher shortcut, through the
 * shortcut's fragment.
 */
@AndroidEntryPoint
public class MailToMySelfActivity extends Hilt_MailToMySelfActivity {

    private static final String EXTRA_FROM_SHORTCUT = "from_shortcut";

    /**
     * The intent of the launcher shortcut "letter to myself".
     */
    public static Intent makeShortcutIntent(Context context) {
        return new Intent(context, MailToMySelfActivity.class)
                .setAction(context.getString(R.string.action_new_mail))
                .putExtra(EXTRA_FROM_SHORTCUT, true);
    }

    @Override
    protected Fragment createFragment() {
        return getIntent().getBooleanExtra(EXTRA_FROM_SHORTCUT, false)
                ? new FromShortcutToMyselfMailFragment() : new MySelfMailFragment();
    }
}
