package ru.pelraro.logic.cmd;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.data.cmd.server.AdsConfiguration;
import ru.pelraro.data.entities.AdvertisingBanner;
import ru.pelraro.data.entities.AdvertisingParameters;
import ru.pelraro.data.entities.BannersContent;
import ru.pelraro.network.NetworkCommand;

/**
 * Asks the server for new ads of one location (method ads, with the location type and the kind
 * of content). The answer holds the ads parameters and the banners content in their stored form;
 * the OK status carries them as an AdsConfiguration.
 */
public class GetNewAdvertisingChunkCmd extends NetworkCommand<AdvertisingContentInfo, AdsConfiguration> {

    public GetNewAdvertisingChunkCmd(Context context, AdvertisingContentInfo info) {
        super(context, info);
    }

    @Override
    protected String getMethod() {
        return "ads";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        JSONObject body = super.buildRequestBody();
        body.put("location", getParams().getLocation().getType().name());
        body.put("type", getParams().getType().name());
        return body;
    }

    @Override
    protected AdsConfiguration onResponseOk(JSONObject body) throws JSONException {
        Gson gson = new Gson();
        try {
            AdvertisingParameters parameters = gson.fromJson(body.getJSONObject("parameters").toString(), AdvertisingParameters.class);
            JSONArray content = body.optJSONArray("content");
            List<BannersContent> banners = content == null ? new ArrayList<BannersContent>()
                    : gson.<List<BannersContent>>fromJson(content.toString(), new TypeToken<List<BannersContent>>() { }.getType());
            // The stored form holds no links back: each banner is joined to its content here.
            for (BannersContent item : banners) {
                for (AdvertisingBanner banner : item.getBanners()) {
                    banner.setBannersContent(item);
                }
            }
            return new AdsConfiguration(parameters, banners);
        } catch (JsonParseException e) {
            throw new JSONException("Bad ads answer: " + e.getMessage());
        }
    }
}
