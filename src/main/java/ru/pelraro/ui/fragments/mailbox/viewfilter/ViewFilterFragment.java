package ru.pelraro.ui.fragments.mailbox.viewfilter;

import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * Shows a mail filter. The navigation icon closes the screen; the menu has no items of its own.
 */
public class ViewFilterFragment extends Fragment {

    public static void onViewClick(ViewFilterFragment fragment, View view) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().onBackPressed();
        }
    }

    public static boolean handleMenuItemClick(ViewFilterFragment fragment, MenuItem item) {
        return fragment.onOptionsItemSelected(item);
    }
}
