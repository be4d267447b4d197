package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.EnumMap;
import java.util.Map;

import ru.pelraro.ui.fragments.adapter.ReadEmailBannerBinder;

/**
 * The footer under a letter, made of sections in the order of the section enum; each section holds
 * one view at a time.
 *
 * @param <T> the sections
 */
public class MailFooterConfiguration<T extends Enum<T> & AddFooterComponentDelegate.DelegateProvider>
        implements ReadEmailBannerBinder.AdPositionProvider {

    /**
     * The letter screen that holds the footer and its notices.
     */
    public interface MailFooterContainer {
        void addFooterView(@NonNull View view);

        void removeFooterView(@NonNull View footerView);

        void addNoticeView(@NonNull View view);

        void removeNoticeView(@NonNull View view);
    }

    private final LinearLayout footer;
    private final MailFooterContainer container;
    @Nullable
    private Map<T, View> sections;

    public MailFooterConfiguration(Activity activity, MailFooterContainer container) {
        this.container = container;
        this.footer = new LinearLayout(activity);
        footer.setOrientation(LinearLayout.VERTICAL);
    }

    private Map<T, View> sections(T section) {
        if (sections == null) {
            sections = new EnumMap<>(section.getDeclaringClass());
        }
        return sections;
    }

    public void addComponent(View view, T section) {
        removeComponent(section);
        section.getDelegate().addComponent(footer, view);
        sections(section).put(section, footer.getChildAt(footer.getChildCount() - 1));
    }

    public void addSectionView(View view, T section) {
        addComponent(view, section);
    }

    public void removeComponent(T section) {
        View view = sections(section).remove(section);
        if (view != null) {
            footer.removeView(view);
        }
    }

    public boolean isSectionVisible(T section) {
        View view = sections(section).get(section);
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public int getSectionTop(T section) {
        View view = sections(section).get(section);
        return view == null ? 0 : view.getTop();
    }

    public int getSectionHeight(T section) {
        View view = sections(section).get(section);
        return view == null ? 0 : view.getHeight();
    }

    public View getContainer() {
        return footer;
    }

    public View getFooter() {
        return footer;
    }

    public View getFooterView() {
        return footer;
    }

    /**
     * Room left under the footer for the floating button.
     */
    public void setFabAreaSize(int size) {
        setBottomPadding(size);
    }

    public void setBottomOffset(int offset) {
        setBottomPadding(offset);
    }

    public void setBottomPadding(int padding) {
        footer.setPadding(footer.getPaddingLeft(), footer.getPaddingTop(), footer.getPaddingRight(), padding);
    }

    /**
     * The part of the view that is on the screen, in screen coordinates.
     */
    public void getVisibleRect(View view, RectF out) {
        Rect rect = new Rect();
        if (view.getGlobalVisibleRect(rect)) {
            out.set(rect);
        } else {
            out.setEmpty();
        }
    }

    /**
     * Where the banner of the footer stands on the screen.
     */
    @Override
    public void computePosition(@NonNull View view, @NonNull RectF bounds) {
        getVisibleRect(view, bounds);
    }
}
