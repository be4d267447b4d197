package ru.pelraro.ui.fragments.view.toolbar.base;

/**
 * A screen whose toolbar follows its theme and tells the toolbar's height.
 */
public interface ToolbarResolver {
    int getThemeToolbarHeight();
}
