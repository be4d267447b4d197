/*
 * Calls account.getCounters through the superapp API core with the params' filter and access
 * token. It turns the answer's response.messages number into a VkCountersInfo inside an OK status.
 * An empty or null token returns ERROR before any call, and any exception from the call or from
 * parsing the JSON is logged and also gives ERROR.
 */
package ru.pelraro.data.cmd;

import android.content.Context;

import com.vk.superapp.api.core.SuperappApiCore;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.logic.content.VkCountersInfo;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Loads the counters of the user's social network account (API method account.getCounters with
 * the given filter) with the account's access token. OK carries the VkCountersInfo; without a
 * token, or when the call fails, the status is ERROR.
 */
@LogConfig(logLevel = Level.D, logTag = "VkCountersCmd")
public class VkCountersCmd extends Command<VkCountersCmd.Params, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(VkCountersCmd.class);

    public VkCountersCmd(Context context, Params params) {
        super(params);
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Params params = getParams();
        if (params.getAccessToken() == null || params.getAccessToken().isEmpty()) {
            return new CommandStatus.ERROR<>();
        }
        Map<String, String> request = new HashMap<>();
        request.put("filter", params.getFilter());
        request.put("access_token", params.getAccessToken());
        try {
            // The parser passed to execute hands back the raw answer text unchanged, so the JSON
            // is read below.
            String answer = SuperappApiCore.INSTANCE.getApiManager().execute("account.getCounters", request,
                    text -> text);
            JSONObject response = new JSONObject(answer).optJSONObject("response");
            // optJSONObject and optInt return null and 0 rather than throwing. An answer with no
            // response object, such as one carrying only an error, still gives OK with 0 messages,
            // and {"response":{"messages":3}} gives 3.
            return new CommandStatus.OK<>(new VkCountersInfo(response != null ? response.optInt("messages") : 0));
        } catch (Exception e) {
            LOG.w("Unable to load the counters", e);
            return new CommandStatus.ERROR<>();
        }
    }

    public static class Params {
        private final String filter;
        private final String accessToken;

        public Params(String filter, String accessToken) {
            this.filter = filter;
            this.accessToken = accessToken;
        }

        public String getFilter() {
            return filter;
        }

        public String getAccessToken() {
            return accessToken;
        }

        @Override
        public String toString() {
            // Only the filter is printed, which keeps the access token out of any text made from
            // the params.
            return "Params{filter=" + filter + "}";
        }
    }
}
