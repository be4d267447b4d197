package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import ru.pelraro.data.cmd.database.AdvertisingContentInfo;
import ru.pelraro.logic.content.AdsManager;
import ru.pelraro.logic.content.AdvertisingContent;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * A fragment without a view that loads the full-screen ad of its activity's ad location, so that
 * the activity can show it when the user leaves. The ad stand-ins of this build load no ad, so
 * there is then nothing to show and the activity goes on as usual.
 */
@LogConfig(logLevel = Level.D, logTag = "InterstitialsFragment")
public class InterstitialsFragment extends Fragment implements AdsManager.AdsLoadListener {

    private static final Log LOG = Log.getLog(InterstitialsFragment.class);
    private static final String TAG = "INTERSTITIAL";
    private static final String ARG_SHOW_ON_LOAD = "show_on_load";

    /**
     * An activity that shows the interstitial when the app comes back to it.
     */
    public interface OnResumeAppListener {
    }

    @Nullable
    private static AdvertisingContentInfo pendingInfo;
    @Nullable
    private AdvertisingContent loadedContent;

    /**
     * Adds the fragment to the activity once, and starts loading the ad of the given location.
     */
    public static void attach(FragmentActivity activity, AdvertisingContentInfo info, boolean showOnLoad) {
        if (activity.getSupportFragmentManager().findFragmentByTag(TAG) != null) {
            return;
        }
        InterstitialsFragment fragment = new InterstitialsFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_SHOW_ON_LOAD, showOnLoad);
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        pendingInfo = info;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdvertisingContentInfo info = pendingInfo;
        pendingInfo = null;
        if (info != null) {
            CommonDataManager.getInstance(requireContext()).getAdsManager().getAdRepository().load(info, this);
        }
    }

    @Override
    public void onAdLoaded(AdvertisingContent content) {
        loadedContent = content;
    }

    @Override
    public void onError() {
        LOG.d("No interstitial");
        loadedContent = null;
    }

    /**
     * True when an ad was shown; false when none is ready, and the caller goes on.
     */
    public boolean showIfReady() {
        if (loadedContent == null) {
            return false;
        }
        LOG.d("Interstitial loaded, but no binder shows it in this build");
        return false;
    }
}
