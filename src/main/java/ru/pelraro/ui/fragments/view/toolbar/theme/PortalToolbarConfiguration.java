package ru.pelraro.ui.fragments.view.toolbar.theme;

import android.content.Context;

/**
 * The toolbar of the mail app inside the portal: the theme's toolbar without a shadow, as the
 * portal's own bars sit around it.
 */
public class PortalToolbarConfiguration extends ThemeToolbarConfiguration {

    public PortalToolbarConfiguration(Context context) {
        super(context, false);
    }
}
