package ru.pelraro.ui.fragments.mailbox.newmail;

import com.my.mail.R;

/**
 * Makes the configuration of the new letter screen.
 */
public class NewMailConfigurationFactory {

    public NewMailConfiguration create() {
        return new NewMailConfiguration(R.layout.new_mail_content, R.drawable.ic_action_send, R.drawable.ic_action_send_scheduled);
    }
}
