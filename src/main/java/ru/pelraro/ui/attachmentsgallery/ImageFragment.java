package ru.pelraro.ui.attachmentsgallery;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.my.mail.R;

/**
 * A gallery page with an image: the image fills the page on black and grows from its preview in
 * the letter.
 */
public class ImageFragment extends AttachFragment {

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
        return Color.BLACK;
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
        return true;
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
     * The picture is here: the page shows it, bound again now that the device has it, in the place
     * of the download progress (and of its error, or of the request for the permission it needed,
     * with the file block shown along with them).
     */
    @Override
    protected void onLoadDone() {
        View page = getView();
        if (page != null) {
            bindAttachView(page.findViewById(R.id.attach_container));
        }
        setViewsVisibility(false, getProgressBar(), getProgressMessage(), getErrorView(), getPermissionContainer(), getUnknownFileContainer());
        refreshOptionsMenu();
    }

    @Override
    protected void onFileSavedState(boolean saved) {
        refreshOptionsMenu();
    }
}
