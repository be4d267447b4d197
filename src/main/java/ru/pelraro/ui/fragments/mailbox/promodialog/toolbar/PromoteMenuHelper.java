package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

/**
 * Finds the toolbar items that a promo points at.
 */
public final class PromoteMenuHelper {

    private PromoteMenuHelper() {
    }

    /**
     * An activity with the toolbar the promo points at.
     */
    public interface ToolbarActivity {
        ToolbarWrapper getToolbarWrapper();

        boolean isToolbarAnimationEnabled();

        /**
         * The offset of the toolbar from the top of the screen, in pixels.
         */
        int getToolbarTopOffset(boolean isSelectMode);
    }

    /**
     * The toolbar, as far as the promo needs it.
     */
    public interface ToolbarWrapper {
        @Nullable
        View findItemView(int itemId);
    }

    public static class ToolbarWrapperImpl implements ToolbarWrapper {

        @Nullable
        private final Toolbar toolbar;

        public ToolbarWrapperImpl(@Nullable Toolbar toolbar) {
            this.toolbar = toolbar;
        }

        @Nullable
        @Override
        public View findItemView(int itemId) {
            return toolbar == null ? null : toolbar.findViewById(itemId);
        }
    }
}
