package ru.pelraro.ui;

import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

/**
 * A screen that shows letters; gives the letter fragment now in front, or null.
 */
public interface CurrentMailViewFragmentInterface {

    @Nullable
    MailViewFragment getCurrentMailViewFragment();
}
