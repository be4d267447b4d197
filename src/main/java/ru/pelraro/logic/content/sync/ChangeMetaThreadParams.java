/*
 * Carries the arguments of a move to another meta thread and writes them as the request body: the
 * letter id under "id", the target folder id under "meta_thread", and the with_filter flag.
 */
package ru.pelraro.logic.content.sync;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * Moves a letter to another meta thread (folder); withFilter also makes a filter for its sender.
 */
public class ChangeMetaThreadParams implements SyncParams, Serializable {

    private static final long serialVersionUID = 6133402251618498404L;

    private final long metaThreadFolderId;
    private final String mailId;
    private final boolean withFilter;

    public ChangeMetaThreadParams(long metaThreadFolderId, String mailId, boolean withFilter) {
        this.metaThreadFolderId = metaThreadFolderId;
        this.mailId = mailId;
        this.withFilter = withFilter;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        // The folder id is sent as a JSON number, not as a string.
        return new JSONObject().put("id", mailId).put("meta_thread", metaThreadFolderId).put("with_filter", withFilter);
    }
}
