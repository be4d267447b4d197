/*
 * Streams bytes from one stream to another in 8 KB chunks and closes both when done or on failure.
 */
package ru.pelraro.logic.cmd.attachments;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a stream to another, for the attachment commands.
 */
final class FileCopy {

    private FileCopy() {
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        // Both streams are taken over and closed here, even when read or write throws, so callers
        // must not use them afterwards.
        try (InputStream input = in; OutputStream output = out) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 only at end of stream. Only the bytes actually read are written, so
            // a short last chunk is not padded.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        }
    }
}
