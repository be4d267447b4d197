package ru.pelraro.auth;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The base of the sign-in screen: the login (from the "account_login" argument) and password
 * inputs. Subclasses name the app's package, decide the account type of a login and whether code
 * sign-in is offered.
 */
public abstract class LoginScreenFragment extends Fragment {

    private EditText loginInput;
    private EditText passwordInput;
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
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        loginInput = new EditText(inflater.getContext());
        loginInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Bundle args = getArguments();
        if (args != null) {
            loginInput.setText(args.getString("account_login"));
        }
        passwordInput = new EditText(inflater.getContext());
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        root.addView(loginInput);
        root.addView(passwordInput);
        return root;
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
