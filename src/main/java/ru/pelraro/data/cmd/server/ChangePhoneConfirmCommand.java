package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;

/**
 * Confirms the change of the account's phone to the target number with the account's password (method user/phone/change/confirm); the OK status carries the new phone.
 */
public class ChangePhoneConfirmCommand extends NetworkCommand<DeleteAccountConfirmCommand.Params, ChangePhoneConfirmCommand.Result> {

    public ChangePhoneConfirmCommand(Context context, DeleteAccountConfirmCommand.Params params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "user/phone/change/confirm";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        return getParams().toJson();
    }

    @Override
    protected Result onResponseOk(JSONObject body) {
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
