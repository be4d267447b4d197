package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.Nullable;

import ru.pelraro.network.NetworkServiceFactory;
import ru.pelraro.utils.Locator;

/**
 * The ads link opening of before the new redirect handling: the same following of the link, on
 * the app's shared network service and without timing the request.
 */
public class OpenAdsLinkCmdOld extends OpenAdsLinkCmd {

    public OpenAdsLinkCmdOld(Context context, String trackingLink, @Nullable String placementId, @Nullable String bannerId) {
        super(context, trackingLink, placementId, bannerId,
                Locator.from(context).locate(NetworkServiceFactory.class).getNetworkService(), null);
    }
}
