package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The frame of an ad banner placed among letters.
 */
public class MailsBannerView extends AbstractMailsItemView {

    public MailsBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
