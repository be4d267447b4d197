package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.utils.DynamicHostProviderSharedPreferences;

/**
 * Asks the server for the dynamic hosts of an on-premise installation (method dynamic_hosts): the
 * build number of its newest app and the URL to download it from, kept in
 * DynamicHostProviderSharedPreferences. An installation that offers no build answers neither.
 */
public class GetDynamicHostsCommand extends NetworkCommand<Void, Void> {

    public GetDynamicHostsCommand(Context context) {
        super(context, null);
    }

    @Override
    protected String getMethod() {
        return "dynamic_hosts";
    }

    @Override
    protected Void onResponseOk(JSONObject body) {
        new DynamicHostProviderSharedPreferences(getContext())
                .save(body.optString("build_number", null), body.optString("app_download_url", null));
        return null;
    }
}
