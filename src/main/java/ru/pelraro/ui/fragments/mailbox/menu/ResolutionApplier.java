/*
 * Applies a Resolution to a Menu by setting the visibility of each named item found in the menu;
 * items the resolution does not name are left as they are.
 */
package ru.pelraro.ui.fragments.mailbox.menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Map;

/**
 * Shows and hides the items of a menu as the resolution says.
 */
public class ResolutionApplier {

    private final Context context;

    public ResolutionApplier(Context context) {
        this.context = context;
    }

    public void apply(Menu menu, Resolution resolution) {
        for (Map.Entry<Integer, Boolean> entry : resolution.getVisibility().entrySet()) {
            // Ids the menu lacks are skipped, so one resolution can serve menus with fewer items.
            MenuItem item = menu.findItem(entry.getKey());
            if (item != null) {
                item.setVisible(entry.getValue());
            }
        }
    }
}
