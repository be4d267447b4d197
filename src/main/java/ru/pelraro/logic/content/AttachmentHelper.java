package ru.pelraro.logic.content;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.List;
import java.util.Locale;

import ru.pelraro.data.entities.AttachCloud;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachLink;
import ru.pelraro.util.DirectoryRepository;

/**
 * What the screens need to know about an attachment: its kind, its MIME type, whether the device
 * can show it and whether a copy is stored; and the title of a letter's attachment list.
 */
public final class AttachmentHelper {

    private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    private AttachmentHelper() {
    }

    public static boolean isAttachLink(AttachInformation attach) {
        return attach instanceof AttachLink;
    }

    public static boolean isCloudAttachLink(AttachInformation attach) {
        return attach instanceof AttachCloud || attach instanceof AttachCloudStock;
    }

    public static boolean isImage(Context context, AttachInformation attach) {
        return resolveMimeType(context, attach).startsWith("image/");
    }

    /**
     * True when no app on the device opens files of the attachment's type.
     */
    public static boolean isUnsupportedFormat(Context context, AttachInformation attach) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse("content://attach"), resolveMimeType(context, attach));
        return context.getPackageManager().queryIntentActivities(view, 0).isEmpty();
    }

    /**
     * The attachment's own content type; for a missing or generic one the type of its file name
     * extension.
     */
    public static String resolveMimeType(Context context, AttachInformation attach) {
        String contentType = attach.getContentType();
        if (!TextUtils.isEmpty(contentType) && !DEFAULT_MIME_TYPE.equals(contentType)) {
            return contentType.toLowerCase(Locale.ROOT);
        }
        String name = attach.getFullName();
        String extension = name == null ? null : MimeTypeMap.getFileExtensionFromUrl(Uri.encode(name));
        String byExtension = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ROOT));
        return byExtension != null ? byExtension : DEFAULT_MIME_TYPE;
    }

    /**
     * The title over a letter's attachments: their count (money transfers included) and the size
     * of the files among them.
     */
    public static String getAttachmentsTitle(Context context, int count, List<?> attachments) {
        long size = 0;
        for (Object attach : attachments) {
            if (attach instanceof AttachInformation) {
                size += ((AttachInformation) attach).getFileSizeInBytes();
            }
        }
        String title = context.getResources().getQuantityString(com.my.mail.R.plurals.attachments_count, count, count);
        return size > 0 ? title + ", " + Formatter.formatShortFileSize(context, size) : title;
    }

    /**
     * The same title, over the attachments of a letter being written.
     */
    public static String getAttachmentsLabel(Context context, int count, List<?> attachments) {
        return getAttachmentsTitle(context, count, attachments);
    }

    /**
     * Whether a copy of the attachment is stored in the account's directory, under the letter id.
     */
    public static boolean isAttachCached(Context context, String account, String messageId, String from, AttachInformation attach) {
        return getStoredAttach(context, account, messageId, attach).exists();
    }

    /**
     * Where the copy of a letter's attachment is stored ahead (PrefetchAttachesCmd): the letter's
     * folder (named by its id) of the account's directory.
     */
    public static File getStoredAttach(Context context, String account, String messageId, AttachInformation attach) {
        return new File(new File(DirectoryRepository.from(context).getAccountDirectory(account), messageId), attach.getFullName());
    }
}
