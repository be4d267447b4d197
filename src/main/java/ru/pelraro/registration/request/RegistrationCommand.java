/*
 * A network command that sends the registration method with a JSON body built from Params: first
 * and last name, gender, email and password. On an OK response it returns the email field of the
 * reply.
 */
package ru.pelraro.registration.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.network.NetworkCommand;

/**
 * Creates a new mailbox (method registration, without an account); the OK status carries the
 * address of the created account. A taken address is refused with the error "email_exists".
 */
public class RegistrationCommand extends NetworkCommand<RegistrationCommand.Params, String> {

    public static final String ERROR_EMAIL_EXISTS = "email_exists";

    public RegistrationCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "registration";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        Params params = getParams();
        // In org.json, put with a null value removes the key, so a null field is left out of the
        // body rather than sent as null.
        return new JSONObject()
                .put("first_name", params.firstName)
                .put("last_name", params.lastName)
                .put("gender", params.gender)
                .put("email", params.email)
                .put("password", params.password);
    }

    @Override
    protected String onResponseOk(JSONObject body) {
        // optString does not throw when the reply lacks an email field; it returns its default
        // string instead.
        return body.optString("email");
    }

    /**
     * A plain holder read by buildRequestBody; its fields are final and package-private.
     */
    public static class Params {
        final String firstName;
        final String lastName;
        final String gender;
        final String email;
        final String password;

        public Params(String firstName, String lastName, String gender, String email, String password) {
            this.firstName = firstName;
            this.lastName = lastName;
            this.gender = gender;
            this.email = email;
            this.password = password;
        }
    }
}
