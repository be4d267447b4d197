/*
 * Sends the letter's login, id and HTML body with a target language to messages/translate, then
 * reads back the translated HTML and the detected source language. The language is held by the
 * command itself rather than by its params. The params' login is also what getLogin returns.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import ru.pelraro.network.NetworkCommand;

/**
 * Translates the body of a letter (method messages/translate) into the language asked for, or
 * the device's language; the OK status carries the translated body.
 */
public class TranslateLetterCommand extends NetworkCommand<TranslateLetterCommand.Params, TranslateLetterCommand.Result> {

    /**
     * Null means the device's default language is used when the body is built.
     */
    @Nullable
    private final String language;

    public TranslateLetterCommand(Context context, Params params, @Nullable String language) {
        super(context, params);
        this.language = language;
    }

    @Override
    protected String getMethod() {
        return "messages/translate";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        // Locale.getDefault() is read each time the body is built, so a device set to French sends
        // fr when no language was given.
        return new JSONObject()
                .put("login", getParams().getLogin())
                .put("id", getParams().getMailId())
                .put("html", getParams().getHtml())
                .put("language", language != null ? language : Locale.getDefault().getLanguage());
    }

    @Nullable
    @Override
    protected String getLogin() {
        return getParams().getLogin();
    }

    @Override
    protected Result onResponseOk(JSONObject body) throws JSONException {
        // html is required, and getString throws JSONException without it; a missing
        // source_language becomes an empty string.
        return new Result(body.getString("html"), body.optString("source_language"));
    }

    public static class Params {
        private final String login;
        private final String mailId;
        private final String html;

        public Params(String login, String mailId, String html) {
            this.login = login;
            this.mailId = mailId;
            this.html = html;
        }

        public String getLogin() {
            return login;
        }

        public String getMailId() {
            return mailId;
        }

        public String getHtml() {
            return html;
        }
    }

    public static class Result {
        private final String html;
        private final String sourceLanguage;

        public Result(String html, String sourceLanguage) {
            this.html = html;
            this.sourceLanguage = sourceLanguage;
        }

        public String getHtml() {
            return html;
        }

        public String getSourceLanguage() {
            return sourceLanguage;
        }
    }
}
