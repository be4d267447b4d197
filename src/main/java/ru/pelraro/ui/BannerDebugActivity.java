/*
 * Builds its screen in code, with no layout file. Each line of the extra becomes a TextView in a
 * vertical LinearLayout, and the layout sits inside a ScrollView so that long info stays
 * reachable. Each line gets its own click listener that carries that line to onBannerOptionClick,
 * which puts it on the clipboard and repeats it in a toast.
 */
package ru.pelraro.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the debug information of an ad banner ("extra_info"), one line an option; a tap on a
 * line copies it.
 */
public class BannerDebugActivity extends AppCompatActivity {

    /**
     * The debug screen of ads is off in this build.
     */
    public static boolean isDebugEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        String info = getIntent().getStringExtra("extra_info");
        // Without the extra the screen is an empty scroll view.
        if (info != null) {
            // For example "a\nb" gives two rows, while "a\n\n" gives one, because split drops
            // trailing empty strings; an empty string still gives one empty row.
            for (String line : info.split("\n")) {
                TextView option = new TextView(this);
                option.setText(line);
                option.setOnClickListener(new BannerDebugClickListener(this, line));
                list.addView(option);
            }
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }

    static void onBannerOptionClick(BannerDebugActivity activity, String value, View view) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // "banner_debug" is only the clip's label; the copied text is the line itself.
        clipboard.setPrimaryClip(ClipData.newPlainText("banner_debug", value));
        Toast.makeText(activity, value, Toast.LENGTH_SHORT).show();
    }
}
