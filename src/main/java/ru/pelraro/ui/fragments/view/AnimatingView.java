package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture of an attachment while it opens or closes with an animation. It draws one drawable
 * and tells one listener of the changes of its layout, so the animation can follow its bounds.
 */
public class AnimatingView extends AppCompatImageView {

    @Nullable
    private View.OnLayoutChangeListener layoutChangeListener;

    public AnimatingView(Context context) {
        super(context);
    }

    public AnimatingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDrawable(@Nullable Drawable drawable) {
        setImageDrawable(drawable);
    }

    /**
     * Replaces the listener of the layout changes; null only removes the earlier one.
     */
    public void setLayoutChangeListener(@Nullable View.OnLayoutChangeListener listener) {
        if (layoutChangeListener != null) {
            removeOnLayoutChangeListener(layoutChangeListener);
        }
        layoutChangeListener = listener;
        if (listener != null) {
            addOnLayoutChangeListener(listener);
        }
    }
}
