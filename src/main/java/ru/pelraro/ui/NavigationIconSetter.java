package ru.pelraro.ui;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

/**
 * A screen whose toolbar navigation icon the fragments set.
 */
public interface NavigationIconSetter {

    void setNavigationIcon(@Nullable Drawable icon);
}
