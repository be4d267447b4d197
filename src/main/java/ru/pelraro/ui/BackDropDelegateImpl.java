/*
 * Holds the backdrop's visibility as a single flag. restoreState or onCreateView read it from the
 * saved state, onViewCreated passes it to the status bar icons, and onSaveInstanceState writes it
 * back. hide is the only method here that changes it at run time. The list comes in through
 * onCreateView and the coordinator layout through restoreState, both after construction. The host
 * has to call restoreState and onCreateView before onViewCreated, or the icons get the field's
 * default.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.portal.kit.backdrop.BackDropDelegate;
import ru.pelraro.ui.bottomsheet.StatusBarIconManager;
import ru.pelraro.ui.fragments.view.toolbar.bottom.BottomToolBar;
import ru.pelraro.ui.fragments.view.toolbar.theme.ThemeToolbarConfiguration;
import ru.pelraro.uikit.animation.ToolBarAnimator;

/**
 * The backdrop of the mailbox screen behind the mail list. Whether it is shown is kept in the
 * saved state under "backdrop_tag" and given to the status bar icons as the "backdrop" state.
 * Edit mode hides it.
 */
public class BackDropDelegateImpl implements BackDropDelegate {

    private static final String KEY_SHOWN = "backdrop_tag";
    private static final String STATUS_BAR_STATE = "backdrop";

    private final Activity activity;
    private final StatusBarIconManager statusBarIconManager;
    private final CustomToolbar toolbar;
    private final ToolBarAnimator toolBarAnimator;
    private final ThemeToolbarConfiguration toolbarConfiguration;
    @Nullable
    private CoordinatorLayout coordinatorLayout;
    @Nullable
    private BottomToolBar bottomToolBar;
    @Nullable
    private RecyclerView list;
    /**
     * False until a saved state says otherwise; a bundle without the key also reads as false.
     */
    private boolean shown;
    private boolean resumed;

    public BackDropDelegateImpl(Activity activity, StatusBarIconManager statusBarIconManager, CustomToolbar toolbar,
                                ToolBarAnimator toolBarAnimator, ThemeToolbarConfiguration toolbarConfiguration) {
        this.activity = activity;
        this.statusBarIconManager = statusBarIconManager;
        this.toolbar = toolbar;
        this.toolBarAnimator = toolBarAnimator;
        this.toolbarConfiguration = toolbarConfiguration;
    }

    public void restoreState(@Nullable Bundle savedInstanceState, @Nullable CoordinatorLayout coordinatorLayout) {
        this.coordinatorLayout = coordinatorLayout;
        // With no saved state, as on a first start, the backdrop begins hidden; a saved true
        // carries over a recreation.
        shown = savedInstanceState != null && savedInstanceState.getBoolean(KEY_SHOWN);
    }

    public void setBottomToolBar(@Nullable BottomToolBar bottomToolBar) {
        this.bottomToolBar = bottomToolBar;
    }

    public void onEditModeChanged(boolean isActive) {
        // Leaving edit mode (false) does not show the backdrop again; it stays hidden.
        if (isActive) {
            hide();
        }
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    @Override
    public void onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState, @NonNull RecyclerView list) {
        this.list = list;
        // Only a non-null state overwrites the flag here, so a null one keeps the value
        // restoreState read.
        if (savedInstanceState != null) {
            shown = savedInstanceState.getBoolean(KEY_SHOWN);
        }
    }

    @Override
    public void onViewCreated(@Nullable Bundle savedInstanceState) {
        // Runs after the flag is restored, so the icons get the saved value; a restored true marks
        // the "backdrop" state on.
        statusBarIconManager.setState(STATUS_BAR_STATE, shown);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putBoolean(KEY_SHOWN, shown);
    }

    @Override
    public void hide() {
        // Repeated calls do nothing: the icons and the list change only on the switch from shown
        // to hidden.
        if (shown) {
            shown = false;
            statusBarIconManager.setState(STATUS_BAR_STATE, false);
            // Before onCreateView hands over the list, hide only resets the flag and the icons.
            if (list != null) {
                list.scrollToPosition(0);
            }
        }
    }
}
