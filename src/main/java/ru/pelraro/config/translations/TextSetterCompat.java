package ru.pelraro.config.translations;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import ru.pelraro.config.ConfigurationRepository;

/**
 * Sets the text of a string resource as the server last gave it: the stored translation of the
 * string, else the configuration's dynamic string of that name, else the resource text.
 */
public final class TextSetterCompat {

    private TextSetterCompat() {
    }

    public static void setText(TextView textView, @StringRes int resId) {
        String text = find(textView.getContext(), textView.getResources().getResourceEntryName(resId));
        if (text != null) {
            textView.setText(text);
        } else {
            textView.setText(resId);
        }
    }

    /**
     * The server's text for the string resource name, or null when it gave none.
     */
    @Nullable
    static String find(Context context, String name) {
        String translation = new LocalTranslationsStorage(context).getTranslation(name);
        if (translation != null) {
            return translation;
        }
        return ConfigurationRepository.from(context).getConfiguration().getDynamicStrings().get(name);
    }
}
