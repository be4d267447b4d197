package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.util.DirectoryRepository;

/**
 * Downloads attachments of a letter of a folder (method attaches/download, asked for and answered
 * by file id) into the destination folder, one file each, telling the progress listener after each
 * file. Each is a file of its own: an attachment named as one written before it by the same download
 * gets the name with " (1)", " (2)"... before its extension, and so does one named as a file already
 * in a destination outside the app's cache folder (Downloads: the user's files stay). In the app's
 * cache folder (and its folders) the app keeps its own copies: a download replaces the copy of the
 * same name, so an attachment keeps its name and one copy there. The OK status carries the file of each
 * attachment; an attachment the server does not have gives ERROR_ATTACH_NOT_FOUND.
 */
public class AttachesDownloadCmd extends NetworkCommand<AttachesDownloadCmd.Params, Map<AttachInformation, File>> {

    private final ProgressListener<ProgressHolder> progressListener;

    public AttachesDownloadCmd(Context context, MailboxContext mailboxContext, Collection<AttachInformation> attaches,
                               String accountLogin, String folderId, Uri destination,
                               @Nullable ProgressListener<ProgressHolder> progressListener) {
        super(context, new Params(new ArrayList<>(attaches), accountLogin, folderId, destination));
        this.progressListener = progressListener;
    }

    @Override
    protected String getMethod() {
        return "attaches/download";
    }

    @Nullable
    @Override
    protected String getLogin() {
        return getParams().getLogin();
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        JSONArray files = new JSONArray();
        for (AttachInformation attach : getParams().getAttaches()) {
            files.put(new JSONObject().put("file_id", fileId(attach)));
        }
        return new JSONObject().put("login", getParams().getLogin()).put("folder_id", getParams().getFolderId())
                .put("files", files);
    }

    @Override
    protected Map<AttachInformation, File> onResponseOk(JSONObject body) throws JSONException {
        JSONArray files = body.optJSONArray("files");
        Map<String, String> contents = new LinkedHashMap<>();
        for (int i = 0; files != null && i < files.length(); i++) {
            JSONObject file = files.getJSONObject(i);
            contents.put(file.getString("file_id"), file.getString("content"));
        }
        File directory = new File(getParams().getDestination().getPath());
        Map<AttachInformation, File> saved = new LinkedHashMap<>();
        Set<String> names = new HashSet<>();
        String cache = DirectoryRepository.getInstance(getContext()).getCacheDirectory().getPath() + "/";
        boolean keep = !(directory.getPath() + "/").startsWith(cache);
        List<AttachInformation> attaches = getParams().getAttaches();
        for (AttachInformation attach : attaches) {
            String content = contents.get(fileId(attach));
            if (content == null || isCancelled()) {
                continue;
            }
            File target = new File(directory, freeName(directory, new File(attach.getFullName()).getName(), names, keep));
            try (FileOutputStream out = new FileOutputStream(target)) {
                out.write(Base64.decode(content, Base64.DEFAULT));
            } catch (IOException e) {
                throw new JSONException("Unable to write " + target + ": " + e.getMessage());
            }
            saved.put(attach, target);
            if (progressListener != null) {
                progressListener.updateProgress(new ProgressHolder(saved.size(), attaches.size(), attach));
            }
        }
        return saved;
    }

    private static String freeName(File directory, String name, Set<String> names, boolean keep) {
        int dot = name.lastIndexOf('.');
        String free = name;
        for (int i = 1; !names.add(free) || keep && new File(directory, free).exists(); i++) {
            free = dot > 0 ? name.substring(0, dot) + " (" + i + ")" + name.substring(dot) : name + " (" + i + ")";
        }
        return free;
    }

    /**
     * The file id that the server knows a letter's attachment by (two of a letter may share a name).
     */
    @Nullable
    private static String fileId(AttachInformation attach) {
        return attach instanceof Attach ? ((Attach) attach).getFileId() : null;
    }

    /**
     * How far the download got: the files done, of how many, and the last one done.
     */
    public static class ProgressHolder {
        private final int done;
        private final int total;
        private final AttachInformation attach;

        public ProgressHolder(int done, int total, AttachInformation attach) {
            this.done = done;
            this.total = total;
            this.attach = attach;
        }

        public int getDone() {
            return done;
        }

        public int getTotal() {
            return total;
        }

        public AttachInformation getAttach() {
            return attach;
        }
    }

    public static class Params {
        private final List<AttachInformation> attaches;
        private final String login;
        private final String folderId;
        private final Uri destination;

        public Params(List<AttachInformation> attaches, String login, String folderId, Uri destination) {
            this.attaches = attaches;
            this.login = login;
            this.folderId = folderId;
            this.destination = destination;
        }

        public List<AttachInformation> getAttaches() {
            return attaches;
        }

        public String getLogin() {
            return login;
        }

        public String getFolderId() {
            return folderId;
        }

        public Uri getDestination() {
            return destination;
        }
    }
}
