/*
 * An AppCompatImageView that clips its content to an oval only after enableRounding is called;
 * until then it draws like a plain image view.
 */
package ru.pelraro.imageloader;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that, once rounding is enabled, clips its content to a circle.
 */
public class RoundedImageView extends AppCompatImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enableRounding() {
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The oval spans the view's current bounds, so a square view is clipped to a
                // circle and a non-square view to an ellipse.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        // The outline alone does not clip the content; clipping to it is what rounds the drawn
        // image.
        setClipToOutline(true);
    }
}
