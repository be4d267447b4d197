package ru.pelraro.ui.attachmentsgallery;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.my.mail.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * The attachments gallery of a letter: a toolbar over pages of the letter's attachments, opened at
 * the tapped one ("visible_attachments" at "start_position"), with the letter's id, account and
 * sender for loading them. The current page's attachment name is the title, its menu the toolbar's.
 */
@LogConfig(logLevel = Level.D, logTag = "AttachmentGalleryActivity")
public class AttachmentGalleryActivity extends BaseMailActivity implements AttachToolbarConfigurator {

    private static final Log log = Log.getLog(AttachmentGalleryActivity.class);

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
        setContentView(R.layout.attachments_gallery_activity);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        Bundle args = new Bundle();
        args.putString("mail_id", extras.getString("mail_id"));
        args.putString("mail_account", extras.getString("mail_account"));
        args.putString("from", extras.getString("from"));
        args.putBoolean("mail_contains_empty_attach", extras.getBoolean("has_empty_attach"));
        AttachHolder tapped = (AttachHolder) extras.getSerializable("visible_attachments");
        int tappedPosition = extras.getInt("start_position");
        AttachmentsPagerAdapter adapter = new AttachmentsPagerAdapter(this, getSupportFragmentManager(), args, tapped, tappedPosition);
        ViewPager pager = findViewById(R.id.view_pager);
        pager.setAdapter(adapter);
        // The tapped page shows at once; the letter's other attachments join it once read, the
        // pager staying on the tapped one.
        try {
            getDataManager().selectMailContent(new AccessCallBackHolder(null, null), extras.getString("mail_id"),
                    extras.getLong("folder_id"), call -> call.call(content -> {
                        adapter.setPages(pages(content, tapped, tappedPosition));
                        pager.setCurrentItem(tappedPosition, false);
                    }));
        } catch (AccessibilityException e) {
            log.w("Unable to read the attachments of the letter", e);
        }
    }

    /**
     * The attachments of the letter in the order of its tiles (files, links, cloud files), the
     * tapped one at its position.
     */
    private static List<AttachHolder> pages(MailMessageContent content, AttachHolder tapped, int tappedPosition) {
        List<AttachInformation> attaches = new ArrayList<>(content.getAttachList(Attach.Disposition.ATTACHMENT));
        attaches.addAll(content.getAttachLinksList());
        attaches.addAll(content.getAttachmentsCloud());
        attaches.addAll(content.getAttachmentsCloudStock());
        List<AttachHolder> pages = new ArrayList<>();
        for (int i = 0; i < attaches.size(); i++) {
            pages.add(i == tappedPosition ? tapped : new AttachHolder(attaches.get(i), null, false));
        }
        return pages;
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
