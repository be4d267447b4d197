package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;

/**
 * A host activity that tells its fragments how the toolbar looks in the current theme.
 */
public interface ToolbarConfigurationResolver {
    ThemeToolbarConfiguration getToolbarConfiguration();

    /** Same as getToolbarConfiguration. */
    default ThemeToolbarConfiguration getThemeToolbarConfiguration() {
        return getToolbarConfiguration();
    }
}
