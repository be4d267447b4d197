package ru.pelraro.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.ui.BaseMailActivity;

/**
 * A screen that shows one web view signed in with a mail account (the "account_login" extra).
 * Subclasses supply the web view interactor and the presenter that drives it.
 */
public abstract class AbstractAuthorizedWebViewActivity<P extends AuthorizedWebViewPresenter, I extends WebViewInteractor>
        extends BaseMailActivity implements AuthorizedWebViewPresenter.View {

    public static final String EXTRA_LOGIN = "account_login";
    public static final String EXTRA_STANDALONE = "extra_standalone";
    public static final String EXTRA_CHANGE_ACCOUNT = "extra_change_account";

    private P presenter;

    protected abstract I createWebViewInteractor(@Nullable WebView webView);

    protected abstract P createPresenter(Context context, I webViewInteractor, String login);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.authorized_web_view_fragment);
        WebView webView = findViewById(R.id.web_view);
        presenter = createPresenter(this, createWebViewInteractor(webView), getIntent().getStringExtra(EXTRA_LOGIN));
        presenter.onCreate();
    }

    protected P getPresenter() {
        return presenter;
    }

    /** Whether the screen was opened by itself rather than from another screen of the app. */
    public boolean isStandalone() {
        return getIntent().getBooleanExtra(EXTRA_STANDALONE, false);
    }

    /** Whether the screen was opened to sign in with another account. */
    public boolean isChangeAccount() {
        return getIntent().getBooleanExtra(EXTRA_CHANGE_ACCOUNT, false);
    }

    @Override
    public void updateTitle(@Nullable String title) {
        setTitle(title);
    }

    @Override
    public void showError() {
        Toast.makeText(this, R.string.web_view_error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void onBackPressed() {
        if (presenter == null || !presenter.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.onDestroy();
        }
        super.onDestroy();
    }
}
