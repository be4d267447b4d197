package ru.pelraro.ui.fragments.mailbox;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the app's lists: the default add, remove and move animations, without the
 * cross-fade of changed items.
 */
public class SimpleAnimation extends DefaultItemAnimator {

    public SimpleAnimation() {
        setSupportsChangeAnimations(false);
    }
}
