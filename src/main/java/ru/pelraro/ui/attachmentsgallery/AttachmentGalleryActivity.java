package ru.pelraro.ui.attachmentsgallery;

import android.os.Bundle;

import java.io.Serializable;

import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.ui.BaseMailActivity;

/**
 * The attachments gallery of a letter: the page of the tapped attachment ("visible_attachments"),
 * with the letter's id, account and sender for loading it. The attachment's name is the title.
 */
public class AttachmentGalleryActivity extends BaseMailActivity implements AttachToolbarConfigurator {

    private static final String FRAGMENT_TAG = "attach_page";

    /**
     * Where the preview of the attachment sits in the letter (window position and size, and its
     * visible part), for the open and close animations.
     */
    public static class PreviewInfo implements Serializable {

        private static final long serialVersionUID = 1L;

        public int startX;
        public int startY;
        public int width;
        public int height;
        public int left;
        public int top;
        public int right;
        public int bottom;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
            Bundle args = new Bundle();
            args.putSerializable("attach_holder", extras.getSerializable("visible_attachments"));
            args.putString("mail_id", extras.getString("mail_id"));
            args.putString("mail_account", extras.getString("mail_account"));
            args.putString("from", extras.getString("from"));
            args.putBoolean("mail_contains_empty_attach", extras.getBoolean("has_empty_attach"));
            // The one page is the shown one: it loads its attachment once resumed.
            AttachFragment page = AttachFragment.newInstance(this, args);
            page.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, page, FRAGMENT_TAG)
                    .commit();
        }
    }

    /**
     * The close animation of the page has started: the screen closes with it, without a window
     * animation of its own.
     */
    public void onCloseAnimationStart() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void configureToolbar(AttachInformation attach) {
        setTitle(attach.getFullName());
    }
}
