package ru.pelraro.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * The bottom bar of the mailbox screen: its navigation button toggles the drawer, its account
 * button opens the accounts drawer (when the popup is allowed), its action button opens the "+"
 * actions drawer. Hosts wire the buttons with the click listeners of this package.
 */
public class BottomAppBarView extends FrameLayout {

    /**
     * Whether the accounts popup may open now.
     */
    public interface AccountPopupValidator {
        boolean isPopupAllowed();
    }

    @Nullable
    private Runnable onBarClickAction;

    public BottomAppBarView(Context context) {
        super(context);
    }

    public BottomAppBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The action of a click on the bar outside its buttons.
     */
    public void setOnBarClickAction(@Nullable Runnable action) {
        onBarClickAction = action;
    }

    static void onNavDrawerClick(Activity activity, NavDrawerResolver navDrawerResolver, View view) {
        if (!activity.isFinishing()) {
            navDrawerResolver.toggleNavigationDrawer();
        }
    }

    static void onAccountClick(AccountPopupValidator validator, Activity activity, NavDrawerResolver navDrawerResolver,
                               BottomAppBarView bar, View view) {
        if (!activity.isFinishing() && validator.isPopupAllowed()) {
            navDrawerResolver.showAccountDrawer();
        }
    }

    static void onActionClick(BottomAppBarView bar, Activity activity, View view) {
        if (activity instanceof NavDrawerResolver && !activity.isFinishing()) {
            ((NavDrawerResolver) activity).showActionsDrawer();
        }
    }

    static void onBarClick(BottomAppBarView bar, View view) {
        if (bar.onBarClickAction != null) {
            bar.onBarClickAction.run();
        }
    }
}
