/*
 * Runs a two-button screen. The send button signs the account in, stores its tokens and asks for a
 * code for the typed phone number. The confirm button checks the typed code. Each step runs as a
 * command through the located RequestArbiter and reports back on the main thread, where a failure
 * only fills the error view. The code field and the confirm button are made visible only after a
 * code has been sent.
 */
package ru.pelraro.ui.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dagger.hilt.android.AndroidEntryPoint;

import com.my.mail.R;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.auth.request.SignInCommand;
import ru.pelraro.data.cmd.server.AccountManagerSettingsImpl;
import ru.pelraro.data.cmd.server.CheckPhoneConfirmCommand;
import ru.pelraro.data.cmd.server.DeleteAccountConfirmCommand;
import ru.pelraro.data.cmd.server.TokenResult;
import ru.pelraro.data.cmd.server.TokensSendCommand;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.auth.BaseAuthDelegate;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.serverapi.CommandAuthManager;
import ru.pelraro.ui.auth.MailRuLoginActivity;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * The confirmation step of a sign-in or registration (code from a message); the sign-in base runs
 * the flow. After a registration the new account (the login and password of the form) gets its
 * session, the phone entered gets a code (tokens/send), and the code confirms it
 * (user/phone/check/confirm); then the sign-in opens with the address. A wrong code is told on the
 * screen and may be entered again.
 */
@AndroidEntryPoint
@LogConfig(logTag = "ConfirmationMailRuActivity")
public class ConfirmationMailRuActivity extends Hilt_ConfirmationMailRuActivity {

    /**
     * Also used as the extra name when the login is handed to the sign-in screen after
     * confirmation.
     */
    public static final String EXTRA_LOGIN = "account_login";
    public static final String EXTRA_PASSWORD = "account_password";

    private static final Log LOG = Log.getLog(ConfirmationMailRuActivity.class);

    private TextView errorView;

    /**
     * The login and password are read back from the intent each time a step needs them, not kept
     * in fields.
     */
    public static Intent createIntent(Context context, String login, String password) {
        return new Intent(context, ConfirmationMailRuActivity.class)
                .putExtra(EXTRA_LOGIN, login)
                .putExtra(EXTRA_PASSWORD, password);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.confirmation_mailru_activity);
        // errorView is assigned before any button can be clicked, so every handler below may use
        // it.
        errorView = findViewById(R.id.reg_phone_error);
        findViewById(R.id.reg_phone_send).setOnClickListener(v -> signInAndSendCode());
        findViewById(R.id.reg_phone_confirm).setOnClickListener(v -> confirmCode());
    }

    private String getLogin() {
        return getIntent().getStringExtra(EXTRA_LOGIN);
    }

    /**
     * The arbiter is looked up again on each call, not cached.
     */
    private RequestArbiter arbiter() {
        return Locator.locate(getApplicationContext(), RequestArbiter.class);
    }

    /**
     * Builds a new mailbox context for the login on every call, and the phone commands run against
     * it.
     */
    private BaseMailboxContext accountContext() {
        return new BaseMailboxContext(new MailboxProfile(getLogin()));
    }

    /**
     * The phone requests are made in the session of the new account: it signs in first.
     */
    private void signInAndSendCode() {
        // Hides any earlier error so that only the outcome of this attempt is shown.
        errorView.setVisibility(View.GONE);
        new SignInCommand(getApplicationContext(), new SignInCommand.Params(getLogin(), getIntent().getStringExtra(EXTRA_PASSWORD)))
                .execute(arbiter())
                .observe(Schedulers.mainThread(), new SuccessObserver<CommandStatus<?>>() {
                    @Override
                    public void onDone(CommandStatus<?> status) {
                        // Any status other than OK ends the flow with the server error, and no
                        // code is requested.
                        if (!(status instanceof CommandStatus.OK)) {
                            showError(R.string.reg_err_server);
                            return;
                        }
                        // On success the data is the account Bundle, and its token keys feed the
                        // token store below.
                        Bundle account = (Bundle) status.getData();
                        new BaseAuthDelegate<>().onAuthSucceeded(ConfirmationMailRuActivity.this, account);
                        // The tokens must be stored before sendCode, because the code request
                        // relies on this session.
                        new CommandAuthManager(getApplicationContext(), new AccountManagerSettingsImpl(), "").setTokens(getLogin(),
                                account.getString(AccountManagerSettingsImpl.ACCESS_TOKEN_KEY),
                                account.getString(AccountManagerSettingsImpl.REFRESH_TOKEN_KEY));
                        sendCode();
                    }
                });
    }

    private void sendCode() {
        // The phone number is read at send time, so pressing send again signs in again and
        // requests a code for whatever number is typed then.
        String phone = ((EditText) findViewById(R.id.reg_phone)).getText().toString();
        new TokensSendCommand(getApplicationContext(), new TokensSendCommand.Params(accountContext(),
                CommonDataManager.getInstance(this), "", TokensSendCommand.Target.CHECK_PHONE, phone))
                .execute(arbiter())
                .observe(Schedulers.mainThread(), new SuccessObserver<CommandStatus<?>>() {
                    @Override
                    public void onDone(CommandStatus<?> status) {
                        // Only OK reveals the code field and the confirm button. A failure leaves
                        // them unchanged and shows the phone error.
                        if (status instanceof CommandStatus.OK) {
                            LOG.i("Code sent, " + ((TokenResult) status.getData()).getLogin() + " digits");
                            findViewById(R.id.reg_phone_code).setVisibility(View.VISIBLE);
                            findViewById(R.id.reg_phone_confirm).setVisibility(View.VISIBLE);
                        } else {
                            showError(R.string.reg_phone_error_phone);
                        }
                    }
                });
    }

    private void confirmCode() {
        errorView.setVisibility(View.GONE);
        // The code is sent exactly as typed, with no trimming or length check.
        String code = ((EditText) findViewById(R.id.reg_phone_code)).getText().toString();
        new CheckPhoneConfirmCommand(getApplicationContext(), new DeleteAccountConfirmCommand.Params(accountContext(),
                CommonDataManager.getInstance(this), code, getLogin()))
                .execute(arbiter())
                .observe(Schedulers.mainThread(), new SuccessObserver<CommandStatus<?>>() {
                    @Override
                    public void onDone(CommandStatus<?> status) {
                        if (status instanceof CommandStatus.OK) {
                            LOG.i("Phone confirmed");
                            // The login travels under EXTRA_LOGIN so the sign-in screen receives
                            // the address.
                            startActivity(new Intent(ConfirmationMailRuActivity.this, MailRuLoginActivity.class)
                                    .putExtra(EXTRA_LOGIN, getLogin()));
                            // finish closes this screen, so going back from the sign-in does not
                            // return here.
                            finish();
                        } else {
                            // The code field stays in place, so confirm can be pressed again
                            // without sending a new code.
                            showError(R.string.reg_phone_error_code);
                        }
                    }
                });
    }

    /**
     * Takes a string resource id. The view stays visible until the next send or confirm hides it.
     */
    private void showError(int text) {
        errorView.setText(text);
        errorView.setVisibility(View.VISIBLE);
    }
}
