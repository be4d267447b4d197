package ru.pelraro.logic.cmd;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.RequestDurationAnalytics;
import ru.pelraro.network.service.NetworkService;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Follows the tracking link of an ad to where it leads. The OK status holds the url reached: a
 * GooglePlayRedirect for a store page, a DeeplinkRedirect for a link of another scheme than http,
 * a plain OK for a web page. A link that cannot be followed gives an ERROR.
 */
@LogConfig(logLevel = Level.D, logTag = "OpenAdsLinkCmd")
public class OpenAdsLinkCmd extends Command<String, CommandStatus<?>> {

    private static final Log LOG = Log.getLog(OpenAdsLinkCmd.class);

    private final NetworkService networkService;
    @Nullable
    private final RequestDurationAnalytics requestDurationAnalytics;

    public OpenAdsLinkCmd(Context context, String trackingLink, @Nullable String placementId, @Nullable String bannerId,
                          NetworkService networkService, @Nullable RequestDurationAnalytics requestDurationAnalytics) {
        super(trackingLink);
        this.networkService = networkService;
        this.requestDurationAnalytics = requestDurationAnalytics;
    }

    @Override
    protected CommandStatus<?> onExecute(ExecutorSelector selector) {
        String link = getParams();
        if (!isWebLink(link)) {
            return toStatus(link);
        }
        long start = System.currentTimeMillis();
        try (Response response = networkService.execute(new Request.Builder().url(link).build())) {
            if (requestDurationAnalytics != null) {
                requestDurationAnalytics.reportRequestDuration(System.currentTimeMillis() - start, "ads_redirect");
            }
            // a redirect to another scheme is not followed by the client: its target is the result
            String location = response.header("Location");
            return toStatus(location != null ? location : response.request().url().toString());
        } catch (IOException | IllegalArgumentException e) {
            LOG.w("Unable to follow ads link", e);
            return new CommandStatus.ERROR<>();
        }
    }

    private static boolean isWebLink(String url) {
        String scheme = Uri.parse(url).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private static CommandStatus<String> toStatus(String url) {
        Uri uri = Uri.parse(url);
        if ("market".equalsIgnoreCase(uri.getScheme()) || "play.google.com".equalsIgnoreCase(uri.getHost())) {
            return new GooglePlayRedirect(url);
        }
        return isWebLink(url) ? new CommandStatus.OK<>(url) : new DeeplinkRedirect(url);
    }

    @NonNull
    @Override
    protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
        return selector.getExecutor("NETWORK");
    }

    /**
     * The link leads to a store page.
     */
    public static class GooglePlayRedirect extends CommandStatus.OK<String> {

        public GooglePlayRedirect(String url) {
            super(url);
        }
    }

    /**
     * The link leads into an app (a link of another scheme than http).
     */
    public static class DeeplinkRedirect extends CommandStatus.OK<String> {

        public DeeplinkRedirect(String url) {
            super(url);
        }
    }
}
