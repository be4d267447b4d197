package ru.pelraro.ui.fragments.mailbox.newmail;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;

import ru.pelraro.utils.rfc822.Rfc822Token;

/**
 * One address of a letter field, shown as a bubble with the name, or the address without one.
 */
public class EmailBubble {

    @NonNull
    private final String email;
    @Nullable
    private final String name;

    public EmailBubble(@NonNull String email) {
        this(email, null);
    }

    public EmailBubble(@NonNull String email, @Nullable String name) {
        this.email = email;
        this.name = name;
    }

    @NonNull
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public String getTitle() {
        return TextUtils.isEmpty(name) ? email : name;
    }

    public Rfc822Token toToken() {
        return new Rfc822Token(name, email, null);
    }
}
