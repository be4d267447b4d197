package ru.pelraro.ui.attachmentsgallery;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.my.mail.R;

/**
 * A gallery page with a file that is not an image: its icon, name and size, with the buttons to
 * open or save it; it has no preview to grow from.
 */
public class UnknownAttachFragment extends AttachFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.attachment_gallery_page;
    }

    @Override
    int getMenuRes() {
        return R.menu.attachments_gallery;
    }

    @Override
    protected Drawable getPlaceholder() {
        return new ColorDrawable(Color.TRANSPARENT);
    }

    @Override
    protected int getBackgroundColor() {
        return Color.WHITE;
    }

    /**
     * The whole page.
     */
    @Override
    protected Rect computeEndRect() {
        View page = getView();
        return page == null ? new Rect() : new Rect(0, 0, page.getWidth(), page.getHeight());
    }

    @Override
    protected void applyRect(Rect rect) {
        View layout = getAnimatingViewLayout();
        if (layout != null) {
            layout.setClipBounds(rect);
        }
    }

    @Override
    protected boolean supportsPreview() {
        return false;
    }

    @Override
    protected void onRefresh() {
        refreshOptionsMenu();
    }

    @Override
    protected void onAnimationCleanup() {
        View layout = getAnimatingViewLayout();
        if (layout != null) {
            layout.setClipBounds(null);
        }
    }

    /**
     * The file is here: the page shows its icon, name and size with the button to open it, in the
     * place of the download progress (and of its error, or of the request for the permission it
     * needed).
     */
    @Override
    protected void onLoadDone() {
        setViewsVisibility(false, getProgressBar(), getProgressMessage(), getCancelButton(), getErrorView(), getPermissionContainer());
        setViewsVisibility(true, getUnknownFileContainer(), getOpenButton());
        refreshOptionsMenu();
    }

    @Override
    protected void onFileSavedState(boolean saved) {
        refreshOptionsMenu();
    }
}
