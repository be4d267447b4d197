package ru.pelraro.ui.readmail;

import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;

/**
 * Base of the read screens.
 */
public abstract class ReadAnalyticsActivity extends BaseMailActivity {

    /**
     * Follows the user's toolbar animation setting.
     */
    public boolean isToolbarAnimationEnabled() {
        return BaseSettingsActivity.isToolbarAnimationEnabled(this);
    }

    /**
     * The offset is the same whether or not select mode is on.
     */
    public int getToolbarTopOffset(boolean isSelectMode) {
        return getResources().getDimensionPixelSize(com.my.mail.R.dimen.mailview_header_top_margin);
    }
}
