/*
 * Uses plain ServerCommandEmailParams and turns each object of the answer's children array into a
 * ChildrenAccount. A ChildrenAccount is compared and hashed by email alone, so the names never
 * affect sets or maps of children.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Loads the child accounts of a parent account (method childbox/list).
 */
public class ChildboxListCommand extends NetworkCommand<ServerCommandEmailParams, List<ChildboxListCommand.ChildrenAccount>> {

    public ChildboxListCommand(Context context, ServerCommandEmailParams params) {
        super(context, params);
    }

    @Override
    protected String getMethod() {
        return "childbox/list";
    }

    @Override
    protected List<ChildrenAccount> onResponseOk(JSONObject body) throws JSONException {
        List<ChildrenAccount> children = new ArrayList<>();
        // The null check is in the loop condition, so a missing children array gives an empty
        // list.
        JSONArray list = body.optJSONArray("children");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject child = list.getJSONObject(i);
            // The email is required: a child without one throws JSONException and fails the whole
            // answer. Missing names become empty strings.
            children.add(new ChildrenAccount(child.getString("email"), child.optString("first_name"),
                    child.optString("last_name")));
        }
        return children;
    }

    public static class ChildrenAccount {
        private final String email;
        private final String firstName;
        private final String lastName;

        public ChildrenAccount(String email, String firstName, String lastName) {
            this.email = email;
            this.firstName = firstName;
            this.lastName = lastName;
        }

        public String getEmail() {
            return email;
        }

        public String getFirstName() {
            return firstName;
        }

        public String getLastName() {
            return lastName;
        }

        @Override
        public boolean equals(Object o) {
            // Two children with the same email are equal even when their names differ, so a set
            // keeps only the first. The email must not be null, or this call throws.
            return this == o || (o instanceof ChildrenAccount && email.equals(((ChildrenAccount) o).email));
        }

        @Override
        public int hashCode() {
            // Hashes only the email, matching equals, so equal children land in the same hash
            // bucket.
            return email.hashCode();
        }

        @Override
        public String toString() {
            // Shows only the email; the names are left out.
            return "ChildrenAccount{email='" + email + "'}";
        }
    }
}
