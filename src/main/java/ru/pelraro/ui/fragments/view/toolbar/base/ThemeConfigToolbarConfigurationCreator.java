package ru.pelraro.ui.fragments.view.toolbar.base;

import android.content.Context;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;

/**
 * The toolbar configuration of the current theme, for screens other than the mailbox; its menu is
 * the search list's edit mode menu, shown when the search field gives way to edit mode.
 */
public class ThemeConfigToolbarConfigurationCreator {

    private final Context context;

    public ThemeConfigToolbarConfigurationCreator(Context context) {
        this.context = context;
    }

    public ThemeToolbarConfiguration create() {
        return new ThemeToolbarConfiguration(context, false, com.my.mail.R.menu.edit_mode_mails);
    }
}
