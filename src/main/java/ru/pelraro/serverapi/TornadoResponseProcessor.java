/*
 * Maps a refused mail API answer to a CommandStatus. The "error" name picks the status. For
 * folder, message, provider and attachment errors, the matching field of "body" becomes the status
 * data. A missing or unknown name falls to the HTTP code: 403 gives NO_AUTH, and any other code
 * gives a generic ERROR that carries the code and name in ErrorForFlurry. The login given at
 * construction, which may be null, goes into every authorization status and into
 * ERROR_INVALID_LOGIN.
 */
package ru.pelraro.serverapi;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NoAuthInfo;

/**
 * Turns a refused answer of the mail API into a status. An answer is the JSON object
 * {"status": code, "body": {...}, "error": name}; the error name picks the status, the HTTP
 * code decides where no name is given.
 */
public class TornadoResponseProcessor {

    private final String login;

    public TornadoResponseProcessor(@Nullable String login) {
        this.login = login;
    }

    public CommandStatus<?> process(int code, JSONObject response) {
        // A missing "error" reads as an empty name, which matches no case and so goes to the HTTP
        // code check.
        String error = response.optString("error", "");
        // This is null when "body" is missing or is not an object. Each case that reads it checks
        // first and then passes null data.
        JSONObject body = response.optJSONObject("body");
        switch (error) {
            case "bad_session":
                return new NetworkCommandStatus.BAD_SESSION(new NoAuthInfo(login));
            case "two_step_required":
                return new MailCommandStatus.NO_AUTH_TWO_STEP_REQUIRED(new NoAuthInfo(login));
            case "bind_required":
                return new MailCommandStatus.NO_AUTH_BIND_REQUIRED(new NoAuthInfo(login));
            case "invalid_login":
                return new NetworkCommandStatus.ERROR_INVALID_LOGIN(login);
            case "folder_access_denied":
                // optLong gives 0 when "folder" is absent, so a body without that field yields
                // folder id 0, not null.
                return new NetworkCommandStatus.FOLDER_ACCESS_DENIED(body != null ? body.optLong("folder") : null);
            case "folder_not_exist":
                return new MailCommandStatus.ERROR_FOLDER_NOT_EXIST(body != null ? body.optLong("folder") : null);
            case "no_msg":
                // The null fallback keeps a missing "id" as null instead of an empty string.
                return new MailCommandStatus.NO_MSG(body != null ? body.optString("id", null) : null);
            case "switch_to_imap":
                return new MailCommandStatus.SWITCH_TO_IMAP(body != null ? body.optString("provider", null) : null);
            case "attempts_exceeded":
                return new MailCommandStatus.ATTEMPTS_EXCEEDED();
            case "cloud_is_full":
                return new MailCommandStatus.ERROR_CLOUD_IS_FULL();
            case "attach_not_found":
                return new MailCommandStatus.ERROR_ATTACH_NOT_FOUND(body != null ? body.optString("id", null) : null);
            default:
                // For example, code 403 with an unknown name gives NO_AUTH, while code 500 with
                // "timeout" gives ERROR with code 500 and reason "timeout".
                if (code == 403) {
                    return new NetworkCommandStatus.NO_AUTH(new NoAuthInfo(login));
                }
                return new CommandStatus.ERROR<>(new ErrorForFlurry(code, error));
        }
    }

    /**
     * The code and reason of an error that has no status of its own, for reports.
     */
    public static class ErrorForFlurry {
        public final int code;
        public final String reason;

        public ErrorForFlurry(int code, String reason) {
            this.code = code;
            this.reason = reason;
        }

        @Override
        public String toString() {
            return "ErrorForFlurry{code=" + code + ", reason='" + reason + "'}";
        }
    }
}
