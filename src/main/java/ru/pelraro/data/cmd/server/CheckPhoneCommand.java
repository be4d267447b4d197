package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;

/**
 * Asks the server whether the phone of the account must still be verified by SMS (method
 * user/phone/check); the OK status carries the CheckPhoneStatus.
 */
public class CheckPhoneCommand extends NetworkCommand<DeleteAccountCommand.Params, CheckPhoneCommand.CheckPhoneStatus> {

    public enum CheckPhoneStatus {
        VERIFIED,
        NEED_VERIFICATION
    }

    public CheckPhoneCommand(Context context, DeleteAccountCommand.Params params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "user/phone/check";
    }

    @Override
    protected CheckPhoneStatus onResponseOk(JSONObject body) {
        return body.optBoolean("need_verification") ? CheckPhoneStatus.NEED_VERIFICATION : CheckPhoneStatus.VERIFIED;
    }
}
