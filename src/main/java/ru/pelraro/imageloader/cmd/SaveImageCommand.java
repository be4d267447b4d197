/*
 * A command that compresses the bitmap from Params into a content uri and picks the format from
 * the attachment name's extension. onExecute opens the stream through the ContentResolver and
 * writes at quality 100. It returns OK carrying the uri, or ERROR.
 */
package ru.pelraro.imageloader.cmd;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Writes the bitmap to the uri: PNG when the attach name ends with .png, JPEG otherwise.
 */
public class SaveImageCommand extends Command<SaveImageCommand.Params, CommandStatus<?>> {

    private final ContentResolver contentResolver;

    public SaveImageCommand(ContentResolver contentResolver, Params params) {
        super(params);
        this.contentResolver = contentResolver;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Params params = getParams();
        // The name is lowercased with Locale.ROOT, so "PHOTO.PNG" counts as PNG whatever the
        // device locale. Any other name, for example "a.gif", gets JPEG.
        Bitmap.CompressFormat format = params.attachName.toLowerCase(Locale.ROOT).endsWith(".png")
                ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        // try-with-resources closes the stream on every path, including the early ERROR return.
        try (OutputStream out = contentResolver.openOutputStream(params.dstUri)) {
            // A null stream from the resolver and a false result from compress both end in ERROR
            // with no exception attached.
            if (out == null || !params.srcBitmap.compress(format, 100, out)) {
                return new CommandStatus.ERROR<>();
            }
            return new CommandStatus.OK<>(params.dstUri);
        } catch (IOException e) {
            return new CommandStatus.ERROR<>(e);
        }
    }

    public static class Params {
        final Bitmap srcBitmap;
        final Uri dstUri;
        final String attachName;

        public Params(Bitmap srcBitmap, Uri dstUri, String attachName) {
            this.srcBitmap = srcBitmap;
            this.dstUri = dstUri;
            this.attachName = attachName;
        }
    }
}
