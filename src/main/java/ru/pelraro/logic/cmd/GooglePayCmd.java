/*
 * Supplies NetworkCommand with the request method, a JSON body made from the Params fields and the
 * parsing of an OK answer. Params carries the payment fields together with the account, and
 * nothing in this class checks or changes them.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Pays a bill from a letter with a Google Pay token (method payments/google_pay): the mail
 * server's payment service charges the token for the order; the OK data is the server's
 * transaction id.
 */
public class GooglePayCmd extends NetworkCommand<GooglePayCmd.Params, String> {

    public GooglePayCmd(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "payments/google_pay";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        Params p = getParams();
        // Starts from an empty JSONObject rather than super.buildRequestBody() as the letter loads
        // do, so the body has only these eight keys. With org.json, putting a null value removes
        // the key, so a null field is simply left out. The amount goes as text.
        return new JSONObject().put("token", p.token).put("merchant_id", p.merchantId).put("merchant_name", p.merchantName)
                .put("currency", p.currency).put("amount", p.amount).put("description", p.description)
                .put("order_id", p.orderId).put("developer_payload", p.developerPayload);
    }

    @Override
    protected String onResponseOk(JSONObject body) {
        // The explicit null fallback means an answer without transaction_id gives null data, not
        // an empty string.
        return body.optString("transaction_id", null);
    }

    /**
     * Each field is stored as given, with no checks. The amount and currency are strings, so their
     * format is the caller's to get right.
     */
    public static class Params extends ServerCommandEmailParams {
        private final String token;
        private final String merchantId;
        private final String merchantName;
        private final String currency;
        private final String amount;
        private final String description;
        private final String orderId;
        private final String developerPayload;

        public Params(String token, String merchantId, String merchantName, String currency, String amount,
                      String description, String orderId, String developerPayload, AccountInfo accountInfo) {
            // Passes no folder state, unlike the letter loads, which pass the mailbox's folder
            // state.
            super(accountInfo, null);
            this.token = token;
            this.merchantId = merchantId;
            this.merchantName = merchantName;
            this.currency = currency;
            this.amount = amount;
            this.description = description;
            this.orderId = orderId;
            this.developerPayload = developerPayload;
        }
    }
}
