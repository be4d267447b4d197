package ru.pelraro.logic.cmd;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Works out how big the image attachments of a letter would be when scaled down, so the user can
 * pick a size: the images are found by decoding their bounds, and each scale's size is estimated
 * from the share of pixels kept. The result is the scales data.
 */
public class CalcImageAttachSizes extends Command<List<MailAttacheEntry>, CalcImageAttachSizes.AttachScalesData> {

    /**
     * The sizes an image can be scaled to, by the share of its width (and height) kept.
     */
    public enum Scale {
        SMALL(0.25f),
        MEDIUM(0.5f),
        LARGE(0.75f),
        ORIGINAL(1f);

        private final float factor;

        Scale(float factor) {
            this.factor = factor;
        }

        public float getFactor() {
            return factor;
        }
    }

    private final ContentResolver contentResolver;

    public CalcImageAttachSizes(Context context, MailboxContext mailboxContext, List<MailAttacheEntry> attaches) {
        super(new ArrayList<>(attaches));
        this.contentResolver = context.getApplicationContext().getContentResolver();
    }

    @Override
    protected AttachScalesData onExecute(ExecutorSelector selector) {
        List<MailAttacheEntry> images = new ArrayList<>();
        long otherBytes = 0;
        for (MailAttacheEntry entry : getParams()) {
            if (isImage(entry)) {
                images.add(entry);
            } else {
                otherBytes += entry.getFileSizeInBytes();
            }
        }
        Map<Scale, Long> sizes = new EnumMap<>(Scale.class);
        for (Scale scale : Scale.values()) {
            long total = otherBytes;
            for (MailAttacheEntry image : images) {
                total += (long) (image.getFileSizeInBytes() * scale.getFactor() * scale.getFactor());
            }
            sizes.put(scale, total);
        }
        return new AttachScalesData(images, sizes);
    }

    private boolean isImage(MailAttacheEntry entry) {
        if (entry.getUri() == null) {
            return false;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = contentResolver.openInputStream(Uri.parse(entry.getUri()))) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException | IllegalArgumentException e) {
            return false;
        }
        return options.outWidth > 0 && options.outHeight > 0;
    }

    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("FILE_IO");
    }

    /**
     * The image attachments, and the total size of all attachments at each scale.
     */
    public static class AttachScalesData implements Serializable {
        private static final long serialVersionUID = 3409174208417106528L;

        private final ArrayList<MailAttacheEntry> images;
        private final EnumMap<Scale, Long> sizes;

        public AttachScalesData(List<MailAttacheEntry> images, Map<Scale, Long> sizes) {
            this.images = new ArrayList<>(images);
            this.sizes = new EnumMap<>(sizes);
        }

        public List<MailAttacheEntry> getImages() {
            return Collections.unmodifiableList(images);
        }

        public boolean hasImages() {
            return !images.isEmpty();
        }

        public long getTotalSize(Scale scale) {
            Long size = sizes.get(scale);
            return size == null ? 0L : size;
        }
    }
}
