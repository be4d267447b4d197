package androidx.swiperefreshlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The mail list's pull-to-refresh layout. It tells the list whether a refresh is running: a
 * pull the layout has taken over, or the refresh it started.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    private boolean pulling;

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(ev);
        updatePulling(ev, intercepted);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        updatePulling(ev, pulling);
        return handled;
    }

    private void updatePulling(MotionEvent ev, boolean taken) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            pulling = false;
        } else if (taken) {
            pulling = true;
        }
    }

    public boolean isRunning() {
        return pulling || isRefreshing();
    }
}
