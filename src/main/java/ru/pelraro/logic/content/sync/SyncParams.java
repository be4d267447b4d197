package ru.pelraro.logic.content.sync;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Params of a sync action, sent as the request body.
 */
interface SyncParams {

    JSONObject toJson() throws JSONException;
}
