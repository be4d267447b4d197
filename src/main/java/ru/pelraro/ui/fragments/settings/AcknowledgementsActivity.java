package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.widget.ScrollView;
import android.widget.TextView;

import com.my.mail.R;

/**
 * The acknowledgements of the open source the app is made with, opened from the about screen.
 */
public class AcknowledgementsActivity extends BaseSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.acknowlegements);
        TextView text = new TextView(this);
        int padding = getResources().getDimensionPixelSize(R.dimen.acknowledgements_padding);
        text.setPadding(padding, padding, padding, padding);
        text.setText(R.string.acknowledgements_text);
        ScrollView root = new ScrollView(this);
        root.addView(text);
        setContentView(root);
    }
}
