/*
 * RecyclerView for the mail list that adds three behaviours. Touches over a header area are routed
 * to a separate header view, a listener is told after each draw pass, and scroll gestures are
 * intercepted while quick actions are not locked. headerOffset, fixed at construction, ties the
 * header hit test to the shifted coordinates passed to the header. Callers wire the header, the
 * swipe refresh layout, the quick-action info and the layout listener through setters, and each of
 * these may be left unset.
 */
package ru.pelraro.ui.fragments;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CustomSwipeRefreshLayout;

import ru.pelraro.ui.fragments.view.toolbar.base.ThemeConfigToolbarConfigurationCreator;

public class MailList extends RecyclerView {

    public interface LayoutListener {
       void onLayoutCompleted();
    }

    public interface QaEnableInfo {
        boolean isQaLocked();

        /**
         * Whether the quick actions of the rows may be opened: they are not locked.
         */
        default boolean isEnabled() {
            return !isQaLocked();
        }
    }

    @Nullable
    private CustomSwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    private View header;

    private LayoutListener layoutListener;

    /**
     * Skips exactly one layout callback: suppressLayoutCallback() sets it, and the next draw
     * clears it.
     */
    private boolean layoutCallbackSuppressed = false;
    private final int headerOffset;
    private final GestureDetector gestureDetector;
    private QaEnableInfo qaEnableInfo;
    /**
     * A decoration's onDraw runs on every draw of the list, which makes it a hook for reporting
     * that layout has finished after each redraw.
     */
    private ItemDecoration layoutCompletionDecoration = new ItemDecoration() {
        @Override
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            super.onDraw(c, parent, state);
            if (layoutListener != null && !layoutCallbackSuppressed) {
                layoutListener.onLayoutCompleted();
            }
            layoutCallbackSuppressed = false;
        }
    };

    public MailList(Context context) {
        this(context, null);
    }

    public MailList(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MailList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int[] location = new int[2];
        getLocationInWindow(location);
        // Toolbar height plus the view's window y at construction time. For example, a 56 px
        // toolbar and a y of 0 give 56, the top edge of the header area.
        headerOffset = new ThemeConfigToolbarConfigurationCreator(context).create().getToolbarHeight() + location[1];
        // Drawing must stay enabled for onDraw, and with it the decoration's layout callback, to
        // run.
        setWillNotDraw(false);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Reporting a scroll as handled only while quick actions are unlocked is what lets
                // onInterceptTouchEvent take over the gesture.
                return qaEnableInfo != null && !qaEnableInfo.isQaLocked();
            }
        });
        addItemDecoration(layoutCompletionDecoration);
    }

    /**
     * Precondition: header is non-null, which dispatchTouchEvent checks before calling this.
     */
    private boolean dispatchToHeader(MotionEvent ev) {
        MotionEvent copy = MotionEvent.obtain(ev);
        // Shifts the copy up by headerOffset so the header receives coordinates relative to its
        // own top.
        copy.setLocation(ev.getX(), ev.getY() - headerOffset);
        return header.dispatchTouchEvent(copy);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches over the header area are offered to the header view first
        if (header != null && ev.getY() + computeVerticalScrollOffset() < headerOffset + header.getHeight()) {
            // For example, with an offset of 56, a header 100 px tall, no scroll and a touch at y
            // 120, the test 120 < 156 holds, so the header gets y 64. If the header does not
            // consume the event, the list handles the original one.
            return dispatchToHeader(ev) || super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void suppressLayoutCallback() {
        layoutCallbackSuppressed = true;
    }

    public void setLayoutListener(LayoutListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void setQaEnableInfo(QaEnableInfo mQaEnabledInfo) {
        this.qaEnableInfo = mQaEnabledInfo;
    }

    public void setSwipeRefreshLayout(CustomSwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
    }

    public void setHeader(View header) {
        this.header = header;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While a refresh is running, the list never intercepts and leaves touches to its
        // children.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRunning()) {
            return false;
        }
        boolean result = super.onInterceptTouchEvent(ev);
        // The detector is fed before the result is checked, so it sees every event, including the
        // down event it needs to recognise a scroll. It forces interception only when the base
        // class did not already intercept.
        if (gestureDetector.onTouchEvent(ev) && !result) {
            return true;
        }
        return result;
    }
}
