package ru.pelraro.network;

import android.accounts.Account;
import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.serverapi.TornadoResponseProcessor;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * A request to the mail API, in the one form all server commands share: POST
 * {host}/api/v1/{method} with a JSON object of params, authorized by the account's access token
 * (Authorization: Bearer ...); the answer is {"status": code, "body": {...}, "error": name}.
 * The host is that of PreferenceHostProvider ("new_mail_api" and the default resources). A body
 * of status 200 becomes CommandStatus.OK with what onResponseOk makes of it; a refused answer
 * becomes the status TornadoResponseProcessor gives; a server that cannot be reached in
 * MAX_ATTEMPTS attempts gives ERROR_RETRY_LIMIT_EXCEEDED.
 */
@LogConfig(logTag = "NetworkCommand", logLevel = Level.D)
public abstract class NetworkCommand<P, T> extends Command<P, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(NetworkCommand.class);

    static final int MAX_ATTEMPTS = 3;
    static final String API_PATH = "api/v1";
    static final String ACCESS_TOKEN_KEY = "ru.pelraro.oauth2.access";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private final Context context;

    public NetworkCommand(Context context, P params) {
        super(params);
        this.context = context.getApplicationContext();
    }

    public static boolean statusOK(Object status) {
        return status instanceof CommandStatus.OK;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The API method, the path below api/v1 (e.g. "folders/create").
     */
    protected abstract String getMethod();

    /**
     * The request params; the login and folder state of ServerCommandEmailParams are added.
     */
    protected JSONObject buildRequestBody() throws JSONException {
        return new JSONObject();
    }

    /**
     * The data of the OK status, made of the answer's body.
     */
    protected abstract T onResponseOk(JSONObject body) throws JSONException;

    /**
     * The login whose token authorizes the request; null for requests without an account.
     */
    @Nullable
    protected String getLogin() {
        P params = getParams();
        return params instanceof ServerCommandEmailParams ? ((ServerCommandEmailParams) params).getLogin() : null;
    }

    protected Uri.Builder getUrlBuilder() {
        return new PreferenceHostProvider(context, "new_mail_api",
                com.my.mail.R.string.new_mail_api_default_scheme,
                com.my.mail.R.string.new_mail_api_default_host).getUrlBuilder();
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        Request request;
        try {
            request = buildRequest();
        } catch (JSONException e) {
            LOG.e("Unable to build request " + getMethod(), e);
            return new CommandStatus.ERROR<>();
        }
        NetworkService service = Locator.from(context).locate(NetworkServiceFactory.class).getNetworkService();
        for (int attempt = 1; attempt <= MAX_ATTEMPTS && !isCancelled(); attempt++) {
            try (Response response = service.execute(request)) {
                return onResponse(response);
            } catch (IOException e) {
                LOG.w("Request " + getMethod() + " failed, attempt " + attempt, e);
            } catch (JSONException e) {
                LOG.e("Bad answer to " + getMethod(), e);
                return new CommandStatus.ERROR<>();
            }
        }
        return new NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED();
    }

    private Request buildRequest() throws JSONException {
        JSONObject body = buildRequestBody();
        P params = getParams();
        if (params instanceof ServerCommandEmailParams) {
            body.put("login", ((ServerCommandEmailParams) params).getLogin());
            body.putOpt("folder_state", ((ServerCommandEmailParams) params).getRequestFolderState());
        }
        Uri uri = getUrlBuilder().appendEncodedPath(API_PATH).appendEncodedPath(getMethod()).build();
        Request.Builder builder = new Request.Builder()
                .url(uri.toString())
                .post(RequestBody.create(body.toString(), JSON));
        String token = getAccessToken();
        if (token != null) {
            builder.header("Authorization", "Bearer " + token);
        }
        return builder.build();
    }

    @Nullable
    private String getAccessToken() {
        String login = getLogin();
        if (login == null) {
            return null;
        }
        return Authenticator.getAccountManagerWrapper(context)
                .getUserData(new Account(login, "com.my.mail"), ACCESS_TOKEN_KEY);
    }

    private CommandStatus<?> onResponse(Response response) throws IOException, JSONException {
        ResponseBody body = response.body();
        String text = body != null ? body.string() : "";
        JSONObject json = text.isEmpty() ? new JSONObject() : new JSONObject(text);
        int code = json.optInt("status", response.code());
        if (code == 200) {
            JSONObject data = json.optJSONObject("body");
            return new CommandStatus.OK<>(onResponseOk(data != null ? data : new JSONObject()));
        }
        return onResponseError(code, json);
    }

    /**
     * The status of a refused answer; commands with errors of their own map those first.
     */
    protected CommandStatus<?> onResponseError(int code, JSONObject response) {
        return new TornadoResponseProcessor(getLogin()).process(code, response);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("NETWORK");
    }
}
