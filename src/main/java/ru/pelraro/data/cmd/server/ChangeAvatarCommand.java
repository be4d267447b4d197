/*
 * Reads the picture file into memory while it builds the request body, reports the bytes read so
 * far against the file's length, then encodes the bytes as base64. A successful answer yields no
 * value. On an error answer, the server's "error" string is matched against the ChangeAvatarError
 * names, and any other error goes to the base handling.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.logic.content.ChangeAvatarError;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Uploads a picture as the account's avatar (method user/avatar, the file base64-encoded in the
 * "image" param). Reading the file reports progress. A refusal the server names becomes
 * CommandStatus.ERROR with the ChangeAvatarError of that name.
 */
public class ChangeAvatarCommand extends NetworkCommand<ChangeAvatarCommand.Params, Void> {

    /**
     * May be null; every update is guarded.
     */
    private final ProgressListener<ProgressData> progressListener;

    public ChangeAvatarCommand(Context context, Params params, ProgressListener<ProgressData> progressListener) {
        super(context, params);
        this.progressListener = progressListener;
    }

    @Override
    protected String getMethod() {
        return "user/avatar";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        File file = new File(getParams().getFilePath());
        // Taken before reading. If the file grows meanwhile, progress can pass the total. For a
        // missing file the length is 0, and opening the file below fails.
        long total = file.length();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            // Progress is reported once per chunk: a 40000-byte file gives updates at 16384, 32768
            // and 40000 of 40000.
            byte[] buffer = new byte[16 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                if (progressListener != null) {
                    progressListener.updateProgress(new ProgressData(out.size(), total));
                }
            }
        } catch (IOException e) {
            // buildRequestBody may only throw JSONException, so the read error is wrapped, and
            // initCause keeps the original IOException for the logs.
            JSONException error = new JSONException("Cannot read avatar file: " + e.getMessage());
            error.initCause(e);
            throw error;
        }
        // NO_WRAP keeps the base64 text on one line, without the line breaks that Base64.DEFAULT
        // would insert.
        return new JSONObject().put("image", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
    }

    @Override
    protected Void onResponseOk(JSONObject body) {
        return null;
    }

    @Override
    protected CommandStatus<?> onResponseError(int code, JSONObject response) {
        // A missing "error" gives an empty string, which matches no name and falls through to the
        // base handling.
        String error = response.optString("error", "");
        for (ChangeAvatarError avatarError : ChangeAvatarError.values()) {
            // Upper-casing with Locale.ROOT lets a server value "abc_def" match a constant named
            // ABC_DEF under every device locale, including ones such as Turkish whose case rules
            // differ.
            if (avatarError.name().equals(error.toUpperCase(Locale.ROOT))) {
                return new CommandStatus.ERROR<>(avatarError);
            }
        }
        return super.onResponseError(code, response);
    }

    public static class Params extends ServerCommandEmailParams {
        /**
         * A path on the device, read when the request body is built, not when Params are made.
         */
        private final String filePath;

        public Params(String filePath, AccountInfo accountInfo, String requestFolderState) {
            super(accountInfo, requestFolderState);
            this.filePath = filePath;
        }

        public String getFilePath() {
            return filePath;
        }
    }

    /**
     * How much of the picture has been read (bytes) of its total size.
     */
    public static class ProgressData {
        /**
         * Bytes read so far; the count includes the last chunk.
         */
        private final long progress;
        private final long totalSize;

        public ProgressData(long progress, long totalSize) {
            this.progress = progress;
            this.totalSize = totalSize;
        }

        public long getProgress() {
            return progress;
        }

        public long getTotalSize() {
            return totalSize;
        }
    }
}
