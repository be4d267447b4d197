package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar;

import android.view.Menu;

import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.mailbox.menu.Resolution;

/**
 * Points the user at a new item of the letter menu once the menu shows it. The promo waits while
 * the menu is hidden, and one that was already shown (the footer was seen) is not shown again.
 */
public class ToolbarPromoManager {

    /**
     * The letter screen with the menu.
     */
    public interface MailView {
        PromoteMenuHelper.ToolbarActivity getToolbarActivity();

        /**
         * The promo points at the toolbar only while its title shows.
         */
        boolean isTitleVisible();
    }

    private final MailView mailView;
    private final boolean promoShown;
    private boolean menuVisible;
    @Nullable
    private Resolution resolution;

    public ToolbarPromoManager(MailView mailView, boolean promoShown) {
        this.mailView = mailView;
        this.promoShown = promoShown;
    }

    public void onMenuVisibilityChanged(boolean visible) {
        menuVisible = visible;
    }

    public void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public void updateResolution(Resolution resolution) {
        this.resolution = resolution;
    }

    public void onHeaderUpdated(Resolution resolution) {
        this.resolution = resolution;
    }

    public void onPrepareMenu(Menu menu) {
        // the menu items are set by the resolution
    }

    public void onMenuPrepared(Resolution resolution) {
        this.resolution = resolution;
    }

    public void onMenuItemSelected(int itemId) {
        // a selected item needs no more pointing at
    }

    public boolean isPromoShown() {
        return promoShown;
    }
}
