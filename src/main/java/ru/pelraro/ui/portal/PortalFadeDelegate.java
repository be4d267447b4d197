/*
 * Builds one dimming overlay on the first fade-in, adds it to the activity's content frame and
 * keeps it for later fades. Fading in and out only animate its alpha, and the view is set GONE
 * once a fade-out ends. The two FadeListener calls just run the matching fade.
 */
package ru.pelraro.ui.portal;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ru.pelraro.ui.FadeListener;

/**
 * Dims the portal screen under an open drawer: a dark overlay over the whole content fades in,
 * and fades out again when the drawer goes.
 */
public class PortalFadeDelegate implements FadeListener {

    private static final long DURATION_MS = 200;
    private static final int OVERLAY_COLOR = Color.argb(0x66, 0, 0, 0);

    private final Activity activity;
    private View overlay;

    public PortalFadeDelegate(Activity activity) {
        this.activity = activity;
    }

    public void onFadeIn() {
        View view = getOverlay();
        view.setVisibility(View.VISIBLE);
        // A fade-out that is still running is stopped here, so its GONE end action never runs and
        // the overlay stays visible. The fade-in then starts from the current alpha.
        view.animate().cancel();
        view.animate().alpha(1f).setDuration(DURATION_MS).start();
    }

    public void onFadeOut() {
        // With no overlay built yet, nothing has faded in, so nothing is hidden and no view is
        // created.
        if (overlay == null) {
            return;
        }
        final View view = overlay;
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(DURATION_MS).withEndAction(() -> view.setVisibility(View.GONE)).start();
    }

    @Override
    public void showFadeOverlay() {
        onFadeIn();
    }

    @Override
    public void hideFadeOverlay() {
        onFadeOut();
    }

    private View getOverlay() {
        if (overlay == null) {
            overlay = new View(activity);
            overlay.setBackgroundColor(OVERLAY_COLOR);
            // Starting transparent and GONE lets the first fade-in run from alpha 0.
            overlay.setAlpha(0f);
            overlay.setVisibility(View.GONE);
            // The content frame fills the screen, and a view added last draws over its other
            // children.
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(overlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return overlay;
    }
}
