package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.TextViewKt;

import com.my.mail.R;

import kotlin.Unit;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;

/**
 * The settings screen of the signatures (subscripts) of the accounts: a field for each account with
 * its signature, kept under PREF_KEY_SUBSCRIPT and the login as it is typed. A new letter from the
 * account starts with it (NewMailFragment.getSignatureText).
 */
public class SubscriptPreferenceActivity extends BaseSettingsActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.settings_item_signature);
        setContentView(R.layout.subscript_preference_activity);
        LinearLayout items = findViewById(R.id.subscript_items);
        for (MailboxProfile profile : CommonDataManager.getInstance(this).getMailboxProfiles()) {
            View item = getLayoutInflater().inflate(R.layout.subscript_preference_item, items, false);
            ((TextView) item.findViewById(R.id.subscript_login)).setText(profile.getLogin());
            EditText signature = item.findViewById(R.id.subscript_text);
            signature.setText(getAccountSignature(this, profile.getLogin()));
            String key = PREF_KEY_SUBSCRIPT + profile.getLogin();
            TextViewKt.doAfterTextChanged(signature, text -> {
                PreferenceManager.getDefaultSharedPreferences(this).edit().putString(key, String.valueOf(text)).apply();
                return Unit.INSTANCE;
            });
            items.addView(item);
        }
    }
}
