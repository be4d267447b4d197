package ru.pelraro.ui.fragments.view.toolbar.base;

/**
 * A screen that owns the toolbar manager its fragments use.
 */
public interface ToolbarManagerResolver {
    ToolbarManager getToolbarManager();
}
