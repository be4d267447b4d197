package ru.pelraro.config.translations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.LayoutInflaterCompat;

/**
 * Installs a view factory on an activity's layout inflater that gives each inflated TextView the
 * server's text of its android:text string (see TextSetterCompat). Views are still created by
 * AppCompat. Call it before the activity's super.onCreate, while the inflater has no factory yet.
 */
public final class DynamicStringsFactoryInstaller {

    private static final String ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android";

    private DynamicStringsFactoryInstaller() {
    }

    public static void install(final AppCompatActivity activity) {
        LayoutInflater inflater = activity.getLayoutInflater();
        if (inflater.getFactory() != null) {
            return;
        }
        LayoutInflaterCompat.setFactory2(inflater, new LayoutInflater.Factory2() {
            @Override
            public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                View view = activity.getDelegate().createView(parent, name, context, attrs);
                if (view instanceof TextView) {
                    int textRes = attrs.getAttributeResourceValue(ANDROID_NAMESPACE, "text", 0);
                    if (textRes != 0) {
                        String text = TextSetterCompat.find(context, context.getResources().getResourceEntryName(textRes));
                        if (text != null) {
                            ((TextView) view).setText(text);
                        }
                    }
                }
                return view;
            }

            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {
                return onCreateView(null, name, context, attrs);
            }
        });
    }
}
