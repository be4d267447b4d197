/*
 * Formats byte counts as text and picks a MIME type from a file's extension.
 */
package ru.pelraro.utils;

import android.content.Context;
import android.text.format.Formatter;
import android.webkit.MimeTypeMap;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.Locale;

public final class FileUtils {

    private static final String DEFAULT_MIME_TYPE = "application/octet-stream";

    private FileUtils() {
    }

    /**
     * Uses the platform formatter, whose units and separators depend on the context's locale.
     */
    public static String formatBytes(Context context, long bytes) {
        return Formatter.formatShortFileSize(context, bytes);
    }

    /**
     * Each loop pass divides by 1024 and moves one unit along "KMGTPE". For example, 1536 gives
     * one pass, value 1.5 and unit 0, so the result is "1.5 KB". 512 gives "512 B", and a negative
     * count also takes the byte branch.
     */
    public static String formatFileSize(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        double value = bytes;
        int unit = -1;
        // The cap unit < 5 stops at index 5 ('E'), so Long.MAX_VALUE comes out near "8.0 EB".
        while (value >= 1024 && unit < 5) {
            value /= 1024;
            unit++;
        }
        // The decimal separator follows the default locale.
        return String.format(Locale.getDefault(), "%.1f %cB", value, "KMGTPE".charAt(unit));
    }

    /**
     * The mime type of the file's extension; an encrypted file or an unknown extension gives the
     * fallback, or application/octet-stream without one.
     */
    public static String getMimeType(File file, boolean isEncrypted, @Nullable String fallback) {
        String defaultType = fallback != null ? fallback : DEFAULT_MIME_TYPE;
        if (isEncrypted || file == null) {
            return defaultType;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        if (dot < 0) {
            return defaultType;
        }
        // The extension after the last dot is lowercased, so "report.PDF" is looked up as "pdf".
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
        return type != null ? type : defaultType;
    }
}
