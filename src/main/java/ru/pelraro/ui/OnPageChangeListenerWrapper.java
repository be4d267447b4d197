package ru.pelraro.ui;

import androidx.viewpager.widget.ViewPager;

/**
 * Passes the page changes of the letters pager to a listener, and reports a page as shown when
 * the subclass says a scroll state change settled on a new letter.
 */
public abstract class OnPageChangeListenerWrapper implements ViewPager.OnPageChangeListener {

    public interface ViewPagerListener extends ViewPager.OnPageChangeListener {

        void onPageShown(int position);

        void onRefreshStarted();
    }

    private final ViewPagerListener listener;

    protected OnPageChangeListenerWrapper(ViewPagerListener listener) {
        this.listener = listener;
    }

    protected abstract int getPositionForMail();

    protected abstract boolean shouldFireOnScrollState(int state);

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        listener.onPageSelected(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        listener.onPageScrollStateChanged(state);
        if (shouldFireOnScrollState(state)) {
            listener.onPageShown(getPositionForMail());
        }
    }
}
