package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.network.NetworkCommand;

/**
 * Answers a ping (a login confirmation waiting on another device) with a pong carrying its id
 * (method pong), on the host of the ping-pong host provider.
 */
public class SendPongCmd extends NetworkCommand<SendPongCmd.PongCommandParams, Void> {

    private final PingPongHostProvider hostProvider;

    public SendPongCmd(Context context, PongCommandParams params, PingPongHostProvider hostProvider) {
        super(context, params);
        this.hostProvider = hostProvider;
    }

    @Override
    protected String getMethod() {
        return "pong";
    }

    @Override
    protected Uri.Builder getUrlBuilder() {
        return hostProvider.getUrlBuilder();
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        return new JSONObject().put("id", getParams().getPongUrl().getUrl());
    }

    @Override
    protected Void onResponseOk(JSONObject body) {
        return null;
    }

    public static class PongCommandParams {
        private final PongUrl pongUrl;

        public PongCommandParams(PongUrl pongUrl) {
            this.pongUrl = pongUrl;
        }

        public PongUrl getPongUrl() {
            return pongUrl;
        }
    }
}
