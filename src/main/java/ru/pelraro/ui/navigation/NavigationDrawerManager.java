package ru.pelraro.ui.navigation;

import android.view.View;

import com.my.mail.R;
import ru.pelraro.ui.SlideStackActivity;

/**
 * Builds the navigator of the mailbox screen: the content is slide_stack_activity, and the
 * drawer is the accounts and folders bottom drawer of the screen.
 */
public class NavigationDrawerManager {

    public CompositeDrawerNavigator create(final SlideStackActivity activity) {
        final View contentView = activity.getLayoutInflater().inflate(R.layout.slide_stack_activity, null);
        final NavigationDrawerDelegate drawers = new NavigationDrawerDelegate(activity);
        return new CompositeDrawerNavigator() {
            @Override
            public View getContentView() {
                return contentView;
            }

            @Override
            public void init() {
                // the drawer is a fragment added on open
            }

            @Override
            public boolean isOpened() {
                return drawers.isAccountsDrawerShown();
            }

            @Override
            public void open() {
                activity.showAccountDrawer();
            }

            @Override
            public void close() {
                if (isOpened()) {
                    drawers.closeDrawer(false);
                }
            }
        };
    }
}
