package ru.pelraro.ui.attachmentsgallery;

import androidx.annotation.Nullable;

import java.io.Serializable;

import ru.pelraro.logic.content.AttachInformation;

/**
 * One page of the attachments gallery: the attachment, the position of its preview in the letter
 * (for the open animation; null without a preview) and whether it is the page that was tapped.
 */
public class AttachHolder implements Serializable {

    private static final long serialVersionUID = 1L;

    private final AttachInformation attach;
    @Nullable
    private AttachmentGalleryActivity.PreviewInfo previewInfo;
    private final boolean current;

    public AttachHolder(AttachInformation attach, @Nullable AttachmentGalleryActivity.PreviewInfo previewInfo, boolean current) {
        this.attach = attach;
        this.previewInfo = previewInfo;
        this.current = current;
    }

    public AttachInformation getAttach() {
        return attach;
    }

    @Nullable
    public AttachmentGalleryActivity.PreviewInfo getPreviewInfo() {
        return previewInfo;
    }

    public boolean isCurrent() {
        return current;
    }

    /**
     * Drops the preview once its page is gone, so a later page opens without the animation from
     * the letter.
     */
    public void clearFragment() {
        previewInfo = null;
    }
}
