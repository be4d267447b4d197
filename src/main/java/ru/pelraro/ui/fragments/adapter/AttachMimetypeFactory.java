package ru.pelraro.ui.fragments.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.logic.content.FileType;

/**
 * How an attachment of a MIME type is drawn when it cannot be previewed: text, PDF and office
 * documents get the document icon; any other file gets no icon (0), so its extension is shown
 * instead. No type has a background of its own.
 */
public class AttachMimetypeFactory {

    public FileType getFileType(@Nullable String mimeType, Context context) {
        if (mimeType != null && (mimeType.startsWith("text/")
                || mimeType.equals("application/pdf")
                || mimeType.equals("application/msword")
                || mimeType.startsWith("application/vnd.ms-")
                || mimeType.startsWith("application/vnd.openxmlformats-officedocument."))) {
            return new FileType(0, R.drawable.vk_icon_document_outline_56);
        }
        return new FileType(0, 0);
    }
}
