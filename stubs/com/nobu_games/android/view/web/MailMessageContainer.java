// Stand-in for the mail web view library (com.nobu_games.android.view.web, not served): the scrolling screen of
// one letter. It stacks a header view, the letter's MailWebView and a footer view in one column
// that scrolls as a whole, and reports each scroll step to its scroll listener.
package com.nobu_games.android.view.web;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;


public class MailMessageContainer extends NestedScrollView {

    private final FrameLayout headerSlot;
    private final MailWebView webView;
    private final FrameLayout footerSlot;
    private final LinearLayout column;
    private final GestureDetector tapDetector;

    private ScrollRegistry scrollListener;
    private View.OnClickListener clickListener;
    /** Until set, the web view keeps its place in the column but is not drawn. */
    private boolean needDrawBody;
    /** The letter body's height in pixels as last reported, or 0 before any report. */
    private int contentHeight;

    public MailMessageContainer(Context context) {
        this(context, null);
    }

    public MailMessageContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MailMessageContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        column = new LinearLayout(context) {
            @Override
            protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
                return (child != webView || needDrawBody) && super.drawChild(canvas, child, drawingTime);
            }
        };
        column.setOrientation(LinearLayout.VERTICAL);
        headerSlot = new FrameLayout(context) {
            @Override
            protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
                super.onLayout(changed, left, top, right, bottom);
                placeHeader();
            }
        };
        webView = new MailWebView(context);
        footerSlot = new FrameLayout(context);
        column.addView(headerSlot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        column.addView(footerSlot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(column, new NestedScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onClick(MailMessageContainer.this);
                }
                return false;
            }
        });
    }

    public MailWebView getWebView() {
        return webView;
    }

    /** Puts the view above the letter, in place of the previous header; null leaves no header. */
    public void setHeader(View header) {
        putInto(headerSlot, header);
    }

    /** Puts the view below the letter, in place of the previous footer; null leaves no footer. */
    public void setFooter(View footer) {
        putInto(footerSlot, footer);
    }

    private static void putInto(FrameLayout slot, View view) {
        if (view != null && view.getParent() == slot) {
            return;
        }
        slot.removeAllViews();
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            slot.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * As in the library, the header lies in the container's coordinates: its top at minus the scroll, so its
     * bottom falls as the letter scrolls. Its translation draws and touches it where the column shows it.
     */
    private void placeHeader() {
        View header = headerSlot.getChildAt(0);
        if (header != null) {
            header.offsetTopAndBottom(-getScrollY() - header.getTop());
            header.setTranslationY(getScrollY());
        }
    }

    public void setNeedDrawBody(boolean needDrawBody) {
        this.needDrawBody = needDrawBody;
        column.invalidate();
    }

    /**
     * The body is rendered: the web view takes that height (pixels) so the whole letter scrolls
     * with the column. A height of 0 or less is ignored.
     */
    public void setContentHeight(int height) {
        if (height <= 0) {
            return;
        }
        contentHeight = height;
        ViewGroup.LayoutParams params = webView.getLayoutParams();
        params.height = height;
        webView.setLayoutParams(params);
    }

    /** The body's height in pixels: the last reported one, else the web view's own height. */
    public int getContentHeight() {
        return contentHeight > 0 ? contentHeight : webView.getHeight();
    }

    /** How far the column is scrolled, in pixels. */
    public int getScrollContainerY() {
        return getScrollY();
    }

    /** The largest scroll the column allows: its height less the visible height. */
    public int getMaxScrollContainerY() {
        return Math.max(0, column.getHeight() - (getHeight() - getPaddingTop() - getPaddingBottom()));
    }

    public void setScrollListener(ScrollRegistry scrollListener) {
        this.scrollListener = scrollListener;
    }

    /** Told of every tap on the letter screen (the tap still reaches the view under it). */
    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The toolbar follows the scroll through the TOOLBAR listener of the ScrollRegistry, so the
     * container needs nothing from the screen's toolbar animator.
     */
    public void setToolbarAnimator(Object toolBarAnimator) {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        tapDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        super.onScrollChanged(left, top, oldLeft, oldTop);
        placeHeader();
        if (scrollListener != null) {
            scrollListener.onScrolled(this, left - oldLeft, top - oldTop);
        }
    }
}
