package ru.pelraro.ui.fragments.view.toolbar.theme;

import android.content.Context;

import com.my.mail.R;

/**
 * The toolbar configuration of the mailbox screen (the slide stack): the theme's toolbar with its
 * shadow and the mailbox's menu.
 */
public class SlideStackToolbarConfigurationCreator {

    private final Context context;

    public SlideStackToolbarConfigurationCreator(Context context) {
        this.context = context;
    }

    public ThemeToolbarConfiguration create() {
        return new ThemeToolbarConfiguration(context, true, R.menu.mailbox_toolbar);
    }
}
