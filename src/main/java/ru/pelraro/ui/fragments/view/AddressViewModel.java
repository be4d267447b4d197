package ru.pelraro.ui.fragments.view;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An address shown in a letter's header: the email, the name the letter gives it, whether the
 * address book holds the full contact, and whether the user muted its notifications.
 */
public class AddressViewModel {

    @NonNull
    private final String email;
    @Nullable
    private final String name;
    private final boolean full;
    private final boolean muted;

    public AddressViewModel(@NonNull String email, @Nullable String name, boolean full, boolean muted) {
        this.email = email;
        this.name = name;
        this.full = full;
        this.muted = muted;
    }

    @NonNull
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getName() {
        return name;
    }

    /**
     * The name, or the email when the letter gives no name.
     */
    @NonNull
    public String getDisplayName() {
        return TextUtils.isEmpty(name) ? email : name;
    }

    public boolean isFull() {
        return full;
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * Whether the user ignores the address: its notifications are muted.
     */
    public boolean isIgnored() {
        return muted;
    }
}
