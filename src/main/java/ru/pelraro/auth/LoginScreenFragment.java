package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.auth.request.SignInCommand;
import ru.pelraro.data.cmd.server.AccountManagerSettingsImpl;
import ru.pelraro.logic.auth.BaseAuthDelegate;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.CommandAuthManager;
import ru.pelraro.util.LicenseAgreementManager;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * The base of the sign-in screen (layout login_screen_fragment): the login (from the
 * "account_login" argument) and password inputs, the sign-in button and the note of the terms it
 * accepts. "Sign in" asks the server for the account's tokens (SignInCommand); the account then
 * goes to the account manager with them (an account signing in again gets the new ones), becomes
 * the current profile and the app starts anew at the mailbox. A refused or failed sign-in is told
 * on the screen. Subclasses name the app's package, decide the account type of a login and
 * whether code sign-in is offered.
 */
@LogConfig(logTag = "LoginScreenFragment")
public abstract class LoginScreenFragment extends Fragment {

    private static final Log LOG = Log.getLog(LoginScreenFragment.class);

    private EditText loginInput;
    private EditText passwordInput;
    private TextView errorView;
    private boolean loginCompleted;
    private boolean codeAuthShown;
    private EmailServiceResources.MailServiceResources emailServiceType = EmailServiceResources.MailServiceResources.DEFAULT;

    public abstract String getAuthPackageName();

    public abstract Authenticator.Type getAccountType(@NonNull String login, boolean isAlreadyExistingAccount);

    /**
     * Called when the screen starts, before anything is measured.
     */
    protected void onStartPerformanceTracking() {
    }

    /**
     * Asks whether code sign-in can be offered for the entered login; nothing by default.
     */
    protected void requestCodeAuth() {
    }

    /**
     * Called when the screen leaves its activity.
     */
    protected void onDetachCleanup() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onStartPerformanceTracking();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.login_screen_fragment, container, false);
        loginInput = root.findViewById(R.id.login);
        passwordInput = root.findViewById(R.id.password);
        errorView = root.findViewById(R.id.login_error);
        Bundle args = getArguments();
        if (args != null) {
            loginInput.setText(args.getString("account_login"));
        }
        LicenseAgreementManager agreement = LicenseAgreementManager.from(inflater.getContext());
        TextView terms = root.findViewById(R.id.login_terms);
        terms.setText(Html.fromHtml(getString(R.string.login_terms, agreement.getTermsUrl(), agreement.getPrivacyUrl())));
        terms.setMovementMethod(LinkMovementMethod.getInstance());
        root.findViewById(R.id.sign_in).setOnClickListener(v -> signIn());
        return root;
    }

    private void signIn() {
        String login = getLogin();
        String password = passwordInput.getText().toString();
        if (!Authenticator.MailAddressValidator.isValid(login) || password.isEmpty()) {
            showError(R.string.login_error_empty);
            return;
        }
        errorView.setVisibility(View.GONE);
        Context app = requireContext().getApplicationContext();
        new SignInCommand(app, new SignInCommand.Params(login, password))
                .execute(Locator.locate(app, RequestArbiter.class))
                .observe(Schedulers.mainThread(), new SuccessObserver<CommandStatus<?>>() {
                    @Override
                    public void onDone(CommandStatus<?> status) {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        if (status instanceof CommandStatus.OK) {
                            onSignedIn(activity, (Bundle) status.getData());
                        } else {
                            LOG.i("Sign-in refused: " + status);
                            showError(status instanceof NetworkCommandStatus.NO_AUTH
                                    || status instanceof NetworkCommandStatus.ERROR_INVALID_LOGIN
                                    ? R.string.login_error_refused : R.string.login_error_server);
                        }
                    }
                });
    }

    protected void onSignedIn(Activity activity, Bundle account) {
        String login = account.getString(AccountManager.KEY_ACCOUNT_NAME);
        new BaseAuthDelegate<>().onAuthSucceeded(activity, account);
        // An account signing in again is in the account manager already: it gets the new password
        // and tokens.
        Authenticator.getAccountManagerWrapper(activity).setPassword(new Account(login, AccountManagerSettingsImpl.ACCOUNT_TYPE),
                account.getString(AccountManager.KEY_PASSWORD));
        new CommandAuthManager(activity, new AccountManagerSettingsImpl(), "").setTokens(login,
                account.getString(AccountManagerSettingsImpl.ACCESS_TOKEN_KEY), account.getString(AccountManagerSettingsImpl.REFRESH_TOKEN_KEY));
        CommonDataManager dataManager = CommonDataManager.getInstance(activity);
        // The first sign-in, under the note of the terms, accepts the agreement of the day; a later
        // change of it is still asked for by the mailbox.
        if (dataManager.getLastSyncDate() == null) {
            LicenseAgreementManager.from(activity).acceptAgreement();
        }
        dataManager.saveProfile(dataManager.createProfileFromLogin(login));
        onLoginCompleted();
        LOG.i("Signed in");
        SplashScreenActivity.start(activity, null);
        activity.finish();
    }

    protected void showError(int text) {
        errorView.setText(text);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestCodeAuth();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        onDetachCleanup();
    }

    @Nullable
    public String getLogin() {
        if (loginInput != null) {
            return loginInput.getText().toString().trim();
        }
        Bundle args = getArguments();
        return args != null ? args.getString("account_login") : null;
    }

    public EmailServiceResources.MailServiceResources getEmailServiceType() {
        return emailServiceType;
    }

    /**
     * Code sign-in is offered once per screen.
     */
    protected boolean isCodeAuthAllowed() {
        return !codeAuthShown && !loginCompleted;
    }

    /**
     * Offers the code sign-in: the password is not needed then, so its input goes away.
     */
    protected void showCodeAuth() {
        codeAuthShown = true;
        if (passwordInput != null) {
            passwordInput.setVisibility(View.GONE);
        }
    }

    public boolean isLoginCompleted() {
        return loginCompleted;
    }

    protected void onLoginCompleted() {
        loginCompleted = true;
    }
}
