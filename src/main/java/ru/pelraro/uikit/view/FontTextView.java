package ru.pelraro.uikit.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A text view that takes its font from one of the Fonts families. Loaded fonts are kept, so each
 * family is created once.
 */
public class FontTextView extends AppCompatTextView {

    private static final Map<String, Typeface> FONTS = new HashMap<>();

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static synchronized Typeface loadFont(String family) {
        Typeface typeface = FONTS.get(family);
        if (typeface == null) {
            typeface = Typeface.create(family, Typeface.NORMAL);
            FONTS.put(family, typeface);
        }
        return typeface;
    }

    public void setCustomFont(Typeface typeface) {
        setTypeface(typeface);
    }
}
