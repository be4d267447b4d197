/*
 * Reuses DeleteAccountConfirmCommand.Params, and sends their toJson output unchanged as the
 * request body. The phone in the answer is wrapped in Result.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;

/**
 * Confirms the account's phone with the code the server sent to it (method user/phone/check/confirm); the OK status carries the confirmed phone.
 */
public class CheckPhoneConfirmCommand extends NetworkCommand<DeleteAccountConfirmCommand.Params, CheckPhoneConfirmCommand.Result> {

    public CheckPhoneConfirmCommand(Context context, DeleteAccountConfirmCommand.Params params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "user/phone/check/confirm";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        return getParams().toJson();
    }

    @Override
    protected Result onResponseOk(JSONObject body) {
        // optString gives an empty string when the answer has no phone, so a Result is returned
        // even then.
        return new Result(body.optString("phone"));
    }

    public static class Result {
        private final String phone;

        public Result(String phone) {
            this.phone = phone;
        }

        public String getPhone() {
            return phone;
        }
    }
}
