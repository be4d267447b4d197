package ru.pelraro.ui.navigation;

import android.view.View;

import androidx.annotation.Nullable;

import com.my.mail.R;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.bottomsheet.BottomDrawerFragment;
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer;

/**
 * Builds the navigator of the mailbox screen: the content is slide_stack_activity, and the
 * drawer is the folders bottom drawer of the screen ("folders_drawer"), whose chosen folder the
 * screen opens (FoldersFragmentListener).
 */
public class NavigationDrawerManager {

    static final String FOLDERS_DRAWER_TAG = "folders_drawer";

    public CompositeDrawerNavigator create(final SlideStackActivity activity) {
        final View contentView = activity.getLayoutInflater().inflate(R.layout.slide_stack_activity, null);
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
                return getFoldersDrawer() != null;
            }

            @Override
            public void open() {
                // As the accounts drawer: the back stack entry lets back close it.
                if (!isOpened()) {
                    activity.getSupportFragmentManager().beginTransaction()
                            .addToBackStack(FOLDERS_DRAWER_TAG)
                            .add(R.id.bottom_sheet_container, new FoldersDrawer(), FOLDERS_DRAWER_TAG)
                            .commitAllowingStateLoss();
                }
            }

            @Override
            public void close() {
                BottomDrawerFragment drawer = getFoldersDrawer();
                if (drawer != null) {
                    drawer.popBackStackSafely();
                }
            }

            @Nullable
            private BottomDrawerFragment getFoldersDrawer() {
                return (BottomDrawerFragment) activity.getSupportFragmentManager().findFragmentByTag(FOLDERS_DRAWER_TAG);
            }
        };
    }
}
