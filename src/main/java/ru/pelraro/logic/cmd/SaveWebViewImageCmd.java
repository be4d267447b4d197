/*
 * Downloads an image by its url and writes the bytes to a destination uri through the content
 * resolver. The command runs on the network executor. One try-with-resources block owns the
 * response, the output stream and the input stream, so all of them are closed on every path. Any
 * failure gives an ERROR status. On success, the OK status carries the destination uri.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import ru.pelraro.data.cmd.image.LoadImageCommand;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * Saves an image shown in a letter's web view (by its url, an inline one also by its content id)
 * to the chosen destination. The OK status holds the destination uri.
 */
@LogConfig(logLevel = Level.D, logTag = "SaveWebViewImageCmd")
public class SaveWebViewImageCmd extends Command<SaveWebViewImageCmd.Params, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(SaveWebViewImageCmd.class);

    private final Context context;

    public SaveWebViewImageCmd(Context context, Params params) {
        super(params);
        this.context = context.getApplicationContext();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Params params = getParams();
        // Only the url of the image parameters is used, so the request goes out with no extra
        // headers.
        Request request = new Request.Builder().url(params.loadImageParams.getUrl()).build();
        // The shared network service does the download, and the destination stream is opened in
        // the same resource list, so both close together.
        try (Response response = Locator.from(context).locate(NetworkServiceFactory.class).getNetworkService().execute(request);
             OutputStream out = context.getContentResolver().openOutputStream(params.destinationUri)) {
            ResponseBody body = response.body();
            // A non-2xx answer, a missing body, or a provider that returns no stream all give
            // ERROR before anything is written.
            if (!response.isSuccessful() || body == null || out == null) {
                return new CommandStatus.ERROR<>();
            }
            try (InputStream in = body.byteStream()) {
                // Copies in 8192-byte chunks until read returns -1. For example, a 20000-byte
                // image takes writes of 8192, 8192 and 3616 bytes.
                byte[] buffer = new byte[8192];
                for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                    out.write(buffer, 0, read);
                }
            }
            // The OK status carries the destination uri so the caller can use the saved file.
            return new CommandStatus.OK<>(params.destinationUri);
        } catch (IOException | IllegalArgumentException e) {
            // The content id is only used here, to name the image in the log.
            LOG.e("Unable to save image " + params.cid, e);
            return new CommandStatus.ERROR<>();
        }
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        // The network executor keeps the download and the disk write off the calling thread.
        return selector.getExecutor("NETWORK");
    }

    /**
     * The image request, where the image goes and the content id of an inline image.
     */
    public static class Params {

        private final LoadImageCommand.Params loadImageParams;
        private final Uri destinationUri;
        private final String cid;

        public Params(LoadImageCommand.Params loadImageParams, Uri destinationUri, String cid) {
            this.loadImageParams = loadImageParams;
            this.destinationUri = destinationUri;
            this.cid = cid;
        }
    }
}
