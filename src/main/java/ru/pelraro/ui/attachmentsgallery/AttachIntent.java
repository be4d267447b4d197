/*
 * Builds intents that let another app view or receive one attachment file. Each intent carries a
 * content URI from MailFileProvider and a read grant, so the receiving app can read the file
 * without storage access of its own.
 */
package ru.pelraro.ui.attachmentsgallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;

import ru.pelraro.logic.share.MailFileProvider;

/**
 * Intents that hand a downloaded attachment to other apps (to open it, or to share it), through
 * the app's file provider with read permission.
 */
public class AttachIntent {

    private final Context context;
    /**
     * Null when the type is unknown: the open intent then carries no type, and the share intent
     * falls back to the any-type wildcard.
     */
    @Nullable
    private final String mimeType;

    /**
     * Without a type; see mimeType.
     */
    public AttachIntent(Context context) {
        this(context, null);
    }

    public AttachIntent(Context context, @Nullable String mimeType) {
        this.context = context;
        this.mimeType = mimeType;
    }

    public Intent buildOpenIntent(@NonNull File file) {
        return new Intent(Intent.ACTION_VIEW)
                .setDataAndType(uri(file), mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    public Intent buildShareIntent(@NonNull File file) {
        return new Intent(Intent.ACTION_SEND)
                .setType(mimeType != null ? mimeType : "*/*")
                .putExtra(Intent.EXTRA_STREAM, uri(file))
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    private Uri uri(File file) {
        return MailFileProvider.getUri(context, file);
    }
}
