package ru.pelraro.auth;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import ru.pelraro.config.translations.DynamicStringsFactoryInstaller;

/**
 * Base of the app's activities with a toolbar.
 */
public class BaseToolbarActivity extends AppCompatActivity {

    /**
     * The texts the server sends show here too, as in BaseMailActivity: in the layouts inflated
     * (the installed factory) and in the resources (the application's MailResources).
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        DynamicStringsFactoryInstaller.install(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public Resources getResources() {
        return getApplicationContext().getResources();
    }

    /**
     * Hides the soft keyboard of the activity's focused view; does nothing without an activity or
     * a focused view.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }
}
