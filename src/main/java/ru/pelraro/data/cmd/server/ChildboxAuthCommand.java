/*
 * Sends the child's email under "child" and wraps each string of the answer's forms array in a
 * ChildAuth, in the order given. Params extend ServerCommandEmailParams with that email, so the
 * parent's account info and folder state travel with the request.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Asks the server, for the parent account, for the authorization forms of a child account
 * (method childbox/auth). Each form is HTML to be submitted by OAuthChildCommand.
 */
public class ChildboxAuthCommand extends NetworkCommand<ChildboxAuthCommand.Params, List<ChildboxAuthCommand.ChildAuth>> {

    public ChildboxAuthCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "childbox/auth";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        // Only the child's email is put in the body here.
        return new JSONObject().put("child", getParams().getChildEmail());
    }

    @Override
    protected List<ChildAuth> onResponseOk(JSONObject body) throws JSONException {
        List<ChildAuth> forms = new ArrayList<>();
        // A missing forms array leaves the list empty, so a successful answer can carry no forms
        // at all.
        JSONArray list = body.optJSONArray("forms");
        for (int i = 0; list != null && i < list.length(); i++) {
            // Each entry is read with getString; an entry it cannot read throws JSONException and
            // fails the whole answer.
            forms.add(new ChildAuth(list.getString(i)));
        }
        return forms;
    }

    public static class Params extends ServerCommandEmailParams {
        private final String childEmail;

        public Params(AccountInfo accountInfo, String requestFolderState, String childEmail) {
            super(accountInfo, requestFolderState);
            this.childEmail = childEmail;
        }

        public String getChildEmail() {
            return childEmail;
        }
    }

    public static class ChildAuth {
        /**
         * Kept exactly as received, with no parsing or checks.
         */
        private final String htmlForm;

        public ChildAuth(String htmlForm) {
            this.htmlForm = htmlForm;
        }

        public String getHtmlForm() {
            return htmlForm;
        }
    }
}
