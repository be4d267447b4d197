package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import ru.pelraro.logic.content.MailInfo;

/**
 * The footer line under a letter (unsubscribe from a newsletter, add the sender to contacts); a
 * tap runs its action.
 */
public class MailFooter extends TextView {

    public MailFooter(Context context) {
        super(context);
    }

    public void bind(MailInfo info, View.OnClickListener listener) {
        setTag(info);
        setOnClickListener(listener);
    }
}
