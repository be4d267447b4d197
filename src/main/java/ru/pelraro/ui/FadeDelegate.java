/*
 * Dims a screen with a lazily built overlay view. The first show creates a view filling the
 * activity's content frame and fades it in. hide fades it out and then sets it GONE, and the same
 * view is kept for later shows.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dims the content of a screen with an overlay view while a bar or a drawer is open over it.
 */
public class FadeDelegate {

    private static final int FADE_COLOR = Color.argb(0x66, 0, 0, 0);
    private static final long DURATION_MS = 200;

    private final Activity activity;
    /**
     * Null until the first show; hide checks it, so a hide before any show does nothing.
     */
    private View overlay;

    public FadeDelegate(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        View view = getOverlay();
        // The view is made visible first so the fade-in can be seen; on the first show alpha
        // starts at 0.
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(DURATION_MS).start();
    }

    public void hide() {
        if (overlay == null) {
            return;
        }
        overlay.animate().alpha(0f).setDuration(DURATION_MS)
                .withEndAction(() -> overlay.setVisibility(View.GONE)).start();
    }

    private View getOverlay() {
        if (overlay == null) {
            overlay = new View(activity);
            overlay.setBackgroundColor(FADE_COLOR);
            overlay.setAlpha(0f);
            // Clickable so taps on the dimmed area are consumed and do not reach the content
            // below.
            overlay.setClickable(true);
            ViewGroup content = activity.findViewById(android.R.id.content);
            // Added last, the overlay draws above the content's other children.
            content.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return overlay;
    }
}
