package ru.pelraro.ui.fragments.view.quickactions;

import android.view.View;
import android.view.ViewGroup;

/**
 * Gives the buttons a QuickActionView shows behind a swiped row, one view per action.
 */
public interface ActionsAdapter {

    int getCount();

    View getView(int position, ViewGroup parent);
}
