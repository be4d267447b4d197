package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.my.mail.R;

import ru.pelraro.logic.subscription.SubscriptionManagerImpl;
import ru.pelraro.utils.Locator;

/**
 * The settings screen of the ad subscriptions, opened from the settings and from an ad's menu: the
 * products that sell the ad-free subscription and whether the account holds one.
 */
public class SubscriptionsActivity extends BaseSettingsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscriptions_activity);
        SubscriptionManagerImpl manager = Locator.locate(this, SubscriptionManagerImpl.class);
        ListView products = findViewById(R.id.subscriptions_products);
        products.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, manager.getProducts()));
        TextView state = findViewById(R.id.subscriptions_state);
        manager.requestSubscriptionState(subscribed ->
                state.setText(subscribed ? R.string.subscriptions_subscribed : R.string.subscriptions_not_subscribed));
    }
}
