package ru.pelraro.util.asserter;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes descriptions: of a text or any value, of the application state a context shows, and
 * combined ones, one per line.
 */
public final class Descriptions {

    private Descriptions() {
    }

    public static Description text(String text) {
        return () -> String.valueOf(text);
    }

    /**
     * A Context is described by its application state, any other value by its string.
     */
    public static Description of(Object value) {
        if (value instanceof Context) {
            return forContext((Context) value);
        }
        return () -> String.valueOf(value);
    }

    public static Description forContext(Context context) {
        return () -> "Context: " + context.getClass().getName()
                + ", package: " + context.getPackageName()
                + ", orientation: " + context.getResources().getConfiguration().orientation;
    }

    public static Description fromContext(Context context) {
        return forContext(context);
    }

    public static Description ofContext(Context context) {
        return forContext(context);
    }

    public static Description combine(Description... descriptions) {
        return () -> {
            List<String> parts = new ArrayList<>();
            for (Description description : descriptions) {
                parts.add(description.describe());
            }
            return String.join("\n", parts);
        };
    }

    public static Description compose(Description... descriptions) {
        return combine(descriptions);
    }
}
