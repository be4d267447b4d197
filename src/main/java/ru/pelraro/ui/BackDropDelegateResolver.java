package ru.pelraro.ui;

import androidx.annotation.Nullable;

import ru.pelraro.portal.kit.backdrop.BackDropDelegate;

/**
 * A screen whose mail list may sit on a backdrop; null when it has none.
 */
public interface BackDropDelegateResolver {

    @Nullable
    BackDropDelegate getBackDropDelegate();
}
