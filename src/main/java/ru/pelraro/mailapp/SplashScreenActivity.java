package ru.pelraro.mailapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.Map;

import com.my.mail.R;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.deeplink.DeeplinkStore;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.portal.PortalManager;
import ru.pelraro.ui.SlideStackActivity;
import ru.pelraro.ui.auth.MailRuLoginActivity;
import ru.pelraro.ui.portal.MailPortalActivity;
import ru.pelraro.util.MyTrackerUtils;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * The launcher screen. It shows nothing of its own: with no signed-in account, or when the active
 * account's session was refused, it opens the sign-in screen, otherwise the mailbox
 * (MailPortalActivity in portal mode, SlideStackActivity without it), and finishes. The mailbox
 * gets the launching intent's action, data and extras. A link that a rule of the configuration's
 * mail app deep links matches opens what the rule names; any other link is kept in the
 * DeeplinkStore for the mailbox, which opens it once it is ready.
 */
@LogConfig(logTag = "SplashScreenActivity")
public class SplashScreenActivity extends AppCompatActivity {

    /**
     * The login the sign-in screen starts with, such as the account that has just logged out.
     */
    public static final String EXTRA_LOGIN = "account_login";

    private static final Log LOG = Log.getLog(SplashScreenActivity.class);

    public static Intent getStartIntent(Context context) {
        return new Intent(context, SplashScreenActivity.class);
    }

    public static Intent createIntent(Context context) {
        return getStartIntent(context);
    }

    /**
     * Starts the app anew in a fresh task, with the login for the sign-in screen.
     */
    public static void start(Context context, @Nullable String login) {
        Intent intent = getStartIntent(context)
                .putExtra(EXTRA_LOGIN, login)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void restart(Activity activity, @Nullable String login) {
        start(activity, login);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;
        CommonDataManager dataManager = CommonDataManager.getInstance(getApplicationContext());
        MailboxProfile account = dataManager.getMailboxContext().getProfile();
        if (dataManager.getMailboxProfiles().isEmpty() || account == null
                || !account.isValid(Authenticator.getAccountManagerWrapper(this))) {
            LOG.i("No account with a valid session, open sign-in");
            String login = getIntent().getStringExtra(EXTRA_LOGIN);
            intent = new Intent(this, MailRuLoginActivity.class)
                    .putExtra(EXTRA_LOGIN, login != null ? login : CommonDataManager.getCurrentAccountLogin(this));
            storeForMailbox(getIntent().getData());
        } else {
            boolean portal = Locator.locate(this, PortalManager.class).isPortalEnabled();
            LOG.i("Open mailbox, portal mode " + portal);
            intent = routeDeepLink(getIntent().getData());
            if (intent == null) {
                intent = new Intent(getIntent())
                        .setClass(this, portal ? MailPortalActivity.class : SlideStackActivity.class)
                        .setFlags(0);
            }
        }
        startActivity(intent);
        finish();
    }

    /**
     * The intent of the first deep link rule of the configuration whose pattern matches the whole
     * link: the rule's action and component, the link as data, and the link's query parameters as
     * extras under the names the rule maps them to. Null for no link or no matching rule.
     */
    @Nullable
    private Intent routeDeepLink(@Nullable Uri link) {
        if (link == null) {
            return null;
        }
        for (Configuration.MailAppDeepLink rule : ConfigurationRepository.from(this).getConfiguration().getMailAppDeepLinks()) {
            if (rule.getPattern().matcher(link.toString()).matches()) {
                LOG.i("Deep link routed by the rules " + rule.getRulesName());
                Intent intent = new Intent(rule.getIntentAction(), link);
                if (!TextUtils.isEmpty(rule.getComponent())) {
                    intent.setClassName(this, rule.getComponent());
                }
                for (Map.Entry<String, String> param : rule.getParamsMapping().entrySet()) {
                    intent.putExtra(param.getValue(), link.getQueryParameter(param.getKey()));
                }
                return intent;
            }
        }
        storeForMailbox(link);
        return null;
    }

    /**
     * Keeps the link for the mailbox: with the mail app as its host, filed under the tracker id,
     * the scheme the mailbox observes the store with (SlideStackActivity).
     */
    private void storeForMailbox(@Nullable Uri link) {
        if (link != null) {
            Locator.locate(this, DeeplinkStore.class).storeDeeplink(link.buildUpon()
                    .scheme(MyTrackerUtils.getInstanceId(this))
                    .authority(getString(R.string.mail_app_adapter_id))
                    .build());
        }
    }
}
