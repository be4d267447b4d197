package ru.pelraro.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import ru.pelraro.mailapp.SplashScreenActivity;

/**
 * Started alone in a cleared task (after the app data was cleared or access was lost): starts the
 * app again from its splash screen and closes.
 */
public class ClearTaskActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, SplashScreenActivity.class));
        finish();
    }
}
