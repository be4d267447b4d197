package ru.pelraro.logic.share;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.MailTo;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;

/**
 * Reads what another app shares (a mailto link, or a send intent with addresses, subject, text
 * and streams) into the parameters of a new letter. An intent without any of these gives null.
 */
public class IntentProcessor {

    private final Context context;

    public IntentProcessor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Nullable
    public NewMailParameters process(@Nullable Intent intent) {
        if (intent == null) {
            return null;
        }
        NewMailParameters.Builder builder = new NewMailParameters.Builder();
        boolean found = false;
        Uri data = intent.getData();
        if (data != null && "mailto".equals(data.getScheme())) {
            MailTo mailTo = MailTo.parse(data.toString());
            builder.setTo(mailTo.getTo()).setCc(mailTo.getCc()).setSubject(mailTo.getSubject()).setBody(mailTo.getBody());
            found = true;
        }
        String[] emails = intent.getStringArrayExtra(Intent.EXTRA_EMAIL);
        if (emails != null && emails.length > 0) {
            builder.setTo(TextUtils.join(", ", emails));
            found = true;
        }
        if (intent.hasExtra(Intent.EXTRA_SUBJECT)) {
            builder.setSubject(intent.getStringExtra(Intent.EXTRA_SUBJECT));
            found = true;
        }
        CharSequence text = intent.getCharSequenceExtra(Intent.EXTRA_TEXT);
        if (text != null) {
            builder.setBody(text.toString());
            found = true;
        }
        List<Uri> streams = getStreams(intent);
        if (!streams.isEmpty()) {
            builder.setAttachments(toEntries(streams));
            found = true;
        }
        return found ? builder.build() : null;
    }

    private static List<Uri> getStreams(Intent intent) {
        List<Uri> streams = new ArrayList<>();
        if (Intent.ACTION_SEND_MULTIPLE.equals(intent.getAction())) {
            ArrayList<Uri> list = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
            if (list != null) {
                streams.addAll(list);
            }
        } else {
            Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (stream != null) {
                streams.add(stream);
            }
        }
        return streams;
    }

    private List<MailAttacheEntry> toEntries(List<Uri> uris) {
        List<MailAttacheEntry> entries = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        for (Uri uri : uris) {
            String name = uri.getLastPathSegment();
            long size = 0;
            try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                    int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                    if (nameIndex >= 0) {
                        name = cursor.getString(nameIndex);
                    }
                    if (sizeIndex >= 0) {
                        size = cursor.getLong(sizeIndex);
                    }
                }
            } catch (RuntimeException e) {
                // a stream the resolver cannot describe keeps its path segment as name
            }
            entries.add(new MailAttacheEntryLocalFile(uri.toString(), name, size));
        }
        return entries;
    }
}
