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
 * actions drawer. The host binds the buttons to its screen (bind), with the click listeners of
 * this package.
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
        this(context, null);
    }

    public BottomAppBarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, com.my.mail.R.layout.bottom_app_bar, this);
    }

    public void bind(Activity activity, NavDrawerResolver navDrawerResolver, AccountPopupValidator validator) {
        findViewById(com.my.mail.R.id.bottom_app_bar_nav).setOnClickListener(new NavDrawerClickListener(activity, navDrawerResolver));
        findViewById(com.my.mail.R.id.bottom_app_bar_account).setOnClickListener(
                new BottomAppBarAccountClickListener(validator, activity, navDrawerResolver, this));
        findViewById(com.my.mail.R.id.bottom_app_bar_action).setOnClickListener(new BottomAppBarActionClickListener(this, activity));
        setOnClickListener(new BottomAppBarClickListener(this));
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
