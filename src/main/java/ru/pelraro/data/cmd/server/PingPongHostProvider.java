package ru.pelraro.data.cmd.server;

import android.content.Context;
import android.net.Uri;

import ru.pelraro.network.PreferenceHostProvider;

/**
 * The host pongs go to: the mail API's host; the path comes from the pong's uri.
 */
public class PingPongHostProvider extends PreferenceHostProvider {

    private final Uri pongUri;

    public PingPongHostProvider(Context context, Uri pongUri) {
        super(context, "new_mail_api", com.my.mail.R.string.new_mail_api_default_scheme,
                com.my.mail.R.string.new_mail_api_default_host);
        this.pongUri = pongUri;
    }

    public Uri getPongUri() {
        return pongUri;
    }
}
