/*
 * Toolbar subclass that lets screens restyle its title and icons after the toolbar exists. Each
 * title setter looks up the title TextView among the children on every call and does nothing when
 * none is found. setIconsColor tints each icon the toolbar has at the moment of the call.
 */
package ru.pelraro.ui;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

/**
 * The app's toolbar: a Toolbar whose title view and icons the screens tint, fade and pad.
 */
public class CustomToolbar extends Toolbar {

    public CustomToolbar(Context context) {
        super(context);
    }

    public CustomToolbar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomToolbar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The view that shows the title; null until a title was set.
     */
    @Nullable
    public TextView getTitleView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Toolbar creates its title view lazily, so the child is recognised by showing the
            // same text as getTitle; with no title set, getTitle is null and no child matches.
            if (child instanceof TextView && TextUtils.equals(((TextView) child).getText(), getTitle())) {
                return (TextView) child;
            }
        }
        return null;
    }

    public void setTitleAlpha(float alpha) {
        TextView title = getTitleView();
        if (title != null) {
            title.setAlpha(alpha);
        }
    }

    public void setTitlePadding(int left, int top, int right, int bottom) {
        TextView title = getTitleView();
        if (title != null) {
            title.setPadding(left, top, right, bottom);
        }
    }

    public void setTitleEllipsize(TextUtils.TruncateAt where) {
        TextView title = getTitleView();
        if (title != null) {
            // Ellipsizing needs a single line; over several lines the text would wrap instead of
            // being cut.
            title.setSingleLine(true);
            title.setEllipsize(where);
        }
    }

    /**
     * Tints the navigation icon, the overflow icon and the menu item icons.
     */
    public void setIconsColor(int color) {
        tint(getNavigationIcon(), color);
        tint(getOverflowIcon(), color);
        // Only the items present now are tinted; menu items added later keep their own colour.
        for (int i = 0; i < getMenu().size(); i++) {
            tint(getMenu().getItem(i).getIcon(), color);
        }
    }

    private static void tint(@Nullable Drawable drawable, int color) {
        if (drawable != null) {
            // mutate gives this drawable its own state, so the tint does not spread to other
            // drawables loaded from the same resource; SRC_ATOP paints the colour only where the
            // icon is opaque.
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }
}
