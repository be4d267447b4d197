/*
 * Asks for the cloud storage details of the account and copies five fields of the answer into an
 * immutable Result. buildRequestBody is not overridden, and the params only carry the account
 * through ServerCommandEmailParams.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the cloud storage of the account (method cloud/info): whether it has one, its type and
 * status, and its total and used bytes.
 */
public class GetCloudInfoCommand extends NetworkCommand<ServerCommandEmailParams, GetCloudInfoCommand.Result> {

    public GetCloudInfoCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "cloud/info";
    }

    @Override
    protected Result onResponseOk(JSONObject body) {
        // The opt getters never throw. A missing key gives false, an empty string or 0, so a
        // Result with hasAccount false and 0 bytes can also mean the fields were absent.
        return new Result(body.optBoolean("has_account"), body.optString("account_type"), body.optString("status"),
                body.optLong("total_bytes"), body.optLong("used_bytes"));
    }

    /**
     * Plain value holder that doesn't store free space; that is totalBytes minus usedBytes, e.g.
     * 100 and 40 leave 60.
     */
    public static class Result {
        private final boolean hasAccount;
        private final String accountType;
        private final String status;
        private final long totalBytes;
        private final long usedBytes;

        public Result(boolean hasAccount, String accountType, String status, long totalBytes, long usedBytes) {
            this.hasAccount = hasAccount;
            this.accountType = accountType;
            this.status = status;
            this.totalBytes = totalBytes;
            this.usedBytes = usedBytes;
        }

        public boolean hasAccount() {
            return hasAccount;
        }

        public String getAccountType() {
            return accountType;
        }

        public String getStatus() {
            return status;
        }

        public long getTotalBytes() {
            return totalBytes;
        }

        public long getUsedBytes() {
            return usedBytes;
        }
    }
}
