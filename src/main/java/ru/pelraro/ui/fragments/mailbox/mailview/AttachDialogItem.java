package ru.pelraro.ui.fragments.mailbox.mailview;

import android.content.Context;

/**
 * An action offered in the dialog of an attachment (open, save, share...).
 */
public interface AttachDialogItem {
    CharSequence getItemTitle(Context context);
}
