/*
 * Shows one equal-width tab per adapter position in a horizontal scroller and marks the selected
 * one. The adapter and layout point at each other: setAdapter links them, and a later
 * setSelectedPosition calls back into updateSelection, which flags the selected child, scrolls it
 * to the centre and repaints the strip. The strip paints the indicator and dividers only while
 * both a colorizer and an adapter are set. A tap either goes to the click listener or, with none,
 * changes the selection directly.
 */
package ru.pelraro.ui.fragments.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs whose titles and items come from a PageAdapter. A tap selects the tab in the
 * adapter and reports its item to the OnTabClickListener; the selected tab is underlined with the
 * colorizer's indicator colour and the tabs are separated by its divider colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClick(Object item);
    }

    public interface TabColorizer {
        int getIndicatorColor(int position);

        int getDividerColor(int position);
    }

    /**
     * The tabs of the layout and which of them is selected.
     */
    public abstract static class PageAdapter {
        private int selectedPosition;
        /**
         * Set only by setAdapter; while null, selection changes are stored but not shown.
         */
        private SlidingTabLayout layout;

        public abstract int getCount();

        public abstract Object getItem(int position);

        public abstract void bindTitle(TextView view, int position);

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
            if (layout != null) {
                layout.updateSelection();
            }
        }
    }

    private final TabStrip tabStrip;
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private PageAdapter adapter;
    private TabColorizer colorizer;
    private OnTabClickListener onTabClickListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        tabStrip = new TabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * The layout each tab is inflated from, and the id of its title view.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setTabColorizer(TabColorizer colorizer) {
        this.colorizer = colorizer;
        tabStrip.invalidate();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    /**
     * Builds one tab a position of the adapter.
     */
    public void setAdapter(PageAdapter adapter) {
        // The old adapter is unlinked so its later selection changes no longer reach this layout.
        if (this.adapter != null) {
            this.adapter.layout = null;
        }
        this.adapter = adapter;
        tabStrip.removeAllViews();
        if (adapter == null) {
            return;
        }
        adapter.layout = this;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // The tab views are built once here; a changed count or title takes another setAdapter
        // call.
        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView;
            TextView titleView;
            // A layout id of 0 means no custom tab view was given, so a bare TextView serves as
            // both the tab and its title.
            if (tabViewLayoutId != 0) {
                tabView = inflater.inflate(tabViewLayoutId, tabStrip, false);
                titleView = tabView.findViewById(tabViewTextViewId);
            } else {
                titleView = new TextView(getContext());
                tabView = titleView;
            }
            adapter.bindTitle(titleView, i);
            final int position = i;
            tabView.setOnClickListener(v -> onTabClicked(position));
            // Width 0 with weight 1 gives every tab an equal share of the strip's width.
            tabStrip.addView(tabView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        updateSelection();
    }

    private void onTabClicked(int position) {
        // With a listener set, a tap does not change the selection; it changes only when
        // setSelectedPosition is called.
        if (onTabClickListener != null) {
            onTabClickListener.onTabClick(adapter.getItem(position));
        } else {
            adapter.setSelectedPosition(position);
        }
    }

    void updateSelection() {
        // With no adapter, -1 matches no child, so every tab is deselected.
        int selected = adapter == null ? -1 : adapter.getSelectedPosition();
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == selected);
        }
        View selectedTab = selected >= 0 ? tabStrip.getChildAt(selected) : null;
        if (selectedTab != null) {
            // Centres the tab: a tab at left 300 and 100 wide, in a layout 400 wide, scrolls to
            // 300 - 150 = 150; Math.max keeps the scroll from going negative for tabs near the
            // start.
            smoothScrollTo(Math.max(0, selectedTab.getLeft() - (getWidth() - selectedTab.getWidth()) / 2), 0);
        }
        tabStrip.invalidate();
    }

    /**
     * Holds the tabs and draws the indicator under the selected one and the dividers between them.
     */
    private class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();
        private final int indicatorHeight;
        private final int dividerWidth;

        TabStrip(Context context) {
            super(context);
            // LinearLayout skips onDraw by default, so without this the indicator and dividers
            // would not be painted.
            setWillNotDraw(false);
            float density = getResources().getDisplayMetrics().density;
            // The indicator is 2 dp tall and the divider 1 dp wide, the divider never thinner than
            // one pixel.
            indicatorHeight = Math.round(2 * density);
            dividerWidth = Math.max(1, Math.round(density));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (colorizer == null || adapter == null) {
                return;
            }
            int height = getHeight();
            int selected = adapter.getSelectedPosition();
            // getChildAt gives null for a position out of range, such as -1, and then no indicator
            // is drawn.
            View selectedTab = getChildAt(selected);
            if (selectedTab != null) {
                paint.setColor(colorizer.getIndicatorColor(selected));
                canvas.drawRect(selectedTab.getLeft(), height - indicatorHeight, selectedTab.getRight(), height, paint);
            }
            // One divider at the right edge of each tab but the last, covering the middle half of
            // the height: from 12 to 36 pixels in a strip 48 tall.
            for (int i = 0; i < getChildCount() - 1; i++) {
                View tab = getChildAt(i);
                paint.setColor(colorizer.getDividerColor(i));
                canvas.drawRect(tab.getRight(), height / 4f, tab.getRight() + dividerWidth, height * 3 / 4f, paint);
            }
        }
    }
}
