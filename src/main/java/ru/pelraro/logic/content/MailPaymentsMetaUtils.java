package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Reads the payments meta of a letter from the JSON the server sends:
 * {"description": text, "payments": [{"type": "tax", "status": "not_paid"}, ...]}.
 */
public final class MailPaymentsMetaUtils {

    private MailPaymentsMetaUtils() {
    }

    /**
     * Null for a letter without payments meta; a bill of an unknown type is skipped.
     */
    @Nullable
    public static MailPaymentsMeta fromJson(@Nullable String json) throws JSONException {
        if (json == null || json.isEmpty()) {
            return null;
        }
        JSONObject object = new JSONObject(json);
        List<MailPaymentsMeta.Payment> payments = new ArrayList<>();
        JSONArray array = object.optJSONArray("payments");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject payment = array.getJSONObject(i);
            try {
                MailPaymentsMeta.Type type = MailPaymentsMeta.Type.valueOf(payment.getString("type").toUpperCase(Locale.ROOT));
                MailPaymentsMeta.Status status = MailPaymentsMeta.Status.valueOf(
                        payment.optString("status", "not_paid").toUpperCase(Locale.ROOT));
                payments.add(new MailPaymentsMeta.Payment(type, status));
            } catch (IllegalArgumentException unknown) {
                // a kind of bill this version does not know
            }
        }
        return new MailPaymentsMeta(object.optString("description", null), payments);
    }
}
