package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.preference.CheckBoxPreference;

/**
 * The checkbox row of the mail settings screens.
 */
@SuppressWarnings("deprecation")
public class MailCheckboxPreference extends CheckBoxPreference {

    public MailCheckboxPreference(Context context) {
        super(context);
    }
}
