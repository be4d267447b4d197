package ru.pelraro.logic.share.impl;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;

/**
 * Makes attachment entries of picked files; files already attached are left out.
 */
public final class AttachEntryFactory {

    private AttachEntryFactory() {
    }

    public static List<MailAttacheEntry> createFromFiles(ContentResolver resolver, Collection<String> paths,
                                                         Collection<? extends MailAttacheEntry> existing) {
        List<MailAttacheEntry> entries = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            String uri = Uri.fromFile(file).toString();
            if (!isAttached(uri, existing)) {
                entries.add(new MailAttacheEntryLocalFile(uri, file.getName(), file.length()));
            }
        }
        return entries;
    }

    /**
     * The files a cloud picker returned: the Uris of the result's data and clip data.
     */
    public static List<MailAttacheEntry> createFromCloudResult(Context context, Intent data) {
        List<MailAttacheEntry> entries = new ArrayList<>();
        if (data == null) {
            return entries;
        }
        List<Uri> uris = new ArrayList<>();
        if (data.getData() != null) {
            uris.add(data.getData());
        }
        if (data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uris.add(data.getClipData().getItemAt(i).getUri());
            }
        }
        for (Uri uri : uris) {
            entries.add(new MailAttacheEntryLocalFile(uri.toString(), uri.getLastPathSegment(), 0));
        }
        return entries;
    }

    private static boolean isAttached(String uri, Collection<? extends MailAttacheEntry> existing) {
        for (MailAttacheEntry entry : existing) {
            if (uri.equals(entry.getUri())) {
                return true;
            }
        }
        return false;
    }
}
