/*
 * Rounds only after enableRoundedCorners is called; until then the view draws as a plain image
 * view.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

import ru.pelraro.utils.ViewUtils;

/**
 * An image view that, once rounded corners are enabled, clips its content to a rectangle with
 * rounded corners.
 */
public class AppCompatRoundedImageView extends AppCompatImageView {

    private static final int CORNER_RADIUS_DP = 8;

    public AppCompatRoundedImageView(Context context) {
        super(context);
    }

    public AppCompatRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void enableRoundedCorners() {
        // The radius is turned into pixels once, when the corners are enabled, while the outline
        // reads the view's current size each time it is asked, so the corners survive resizing.
        final float radius = ViewUtils.dpToPx(CORNER_RADIUS_DP, getContext());
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this, the outline would shape only the shadow and would not clip the image.
        setClipToOutline(true);
    }
}
