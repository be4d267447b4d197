package ru.pelraro.ui;

/**
 * A screen with a bottom drawer that fragments open.
 */
public interface BottomDrawerResolver {

    void showBottomDrawer();

    void setBottomDrawerExpanded(Boolean withAnimation);
}
