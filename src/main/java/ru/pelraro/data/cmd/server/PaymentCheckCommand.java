/*
 * Sends a merchant, a receiver and an amount to the server and returns the fee and total it
 * quotes. All five values are kept as strings. The request carries the amount exactly as the
 * caller wrote it, and the figures in the answer are neither parsed nor rounded here.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Asks the server for the fee of a money transfer (method payments/check); the OK status carries
 * the fee and the total to pay.
 */
public class PaymentCheckCommand extends NetworkCommand<PaymentCheckCommand.Params, PaymentCheckCommand.Result> {

    public PaymentCheckCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "payments/check";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        // The three keys go in one object; a null param leaves its key out, because JSONObject.put
        // removes the mapping when given null.
        return new JSONObject()
                .put("merchant", getParams().getMerchant())
                .put("receiver", getParams().getReceiver())
                .put("amount", getParams().getAmount());
    }

    @Override
    protected Result onResponseOk(JSONObject body) throws JSONException {
        // getString throws JSONException when fee or total is missing. A number in the answer is
        // turned into its text, e.g. 12.5 becomes "12.5".
        return new Result(body.getString("fee"), body.getString("total"));
    }

    public static class Params extends ServerCommandEmailParams {
        private final String merchant;
        private final String receiver;
        private final String amount;

        public Params(String merchant, String receiver, String amount, AccountInfo accountInfo) {
            // Folder state is always null for payment checks.
            super(accountInfo, null);
            this.merchant = merchant;
            this.receiver = receiver;
            this.amount = amount;
        }

        public String getMerchant() {
            return merchant;
        }

        public String getReceiver() {
            return receiver;
        }

        public String getAmount() {
            return amount;
        }
    }

    /**
     * Immutable pair of the server's figures, kept as text.
     */
    public static class Result {
        private final String fee;
        private final String total;

        public Result(String fee, String total) {
            this.fee = fee;
            this.total = total;
        }

        public String getFee() {
            return fee;
        }

        public String getTotal() {
            return total;
        }
    }
}
