package ru.pelraro.ui.bottombar;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

/**
 * The bottom bar of the mail screens: a long click on one of its items shows what the item does.
 */
public final class BottomBar {

    private BottomBar() {
    }

    /**
     * Shows the item's description as a hint; false (not consumed) when the item has none.
     */
    public static boolean onItemLongClick(View item, View clicked) {
        CharSequence description = item.getContentDescription();
        if (TextUtils.isEmpty(description)) {
            return false;
        }
        Toast.makeText(clicked.getContext(), description, Toast.LENGTH_SHORT).show();
        return true;
    }
}
