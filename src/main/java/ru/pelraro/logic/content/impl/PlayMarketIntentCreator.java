package ru.pelraro.logic.content.impl;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * Makes the intent that opens an ad's app page in the store, from the ad's fallback address (a
 * market: link or a web address of the store).
 */
public class PlayMarketIntentCreator {

    private final Context context;

    public PlayMarketIntentCreator(Context context) {
        this.context = context;
    }

    public Intent createIntent(@Nullable String fallbackUrl) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl == null ? "market://search" : fallbackUrl));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }
}
