/*
 * Attaches the manual-auth resolver to each newly created activity reported by the lifecycle
 * handler, as long as that activity is a FragmentActivity.
 */
package ru.pelraro.setup;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import ru.pelraro.logic.processors.auth.ManualAuthResolverImpl;
import ru.pelraro.utils.lifecycle.StackedActivityLifecycleHandler;

public final class ManualAuthActivityListener implements StackedActivityLifecycleHandler.ActivityCreatedListener {

    public final ManualAuthResolverImpl manualAuthResolver;

    public ManualAuthActivityListener(ManualAuthResolverImpl manualAuthResolver) {
        this.manualAuthResolver = manualAuthResolver;
    }

    @Override
    public final void onActivityCreated(Activity activity) {
        // Plain activities are ignored, because the resolver only accepts a FragmentActivity.
        if (activity instanceof FragmentActivity) this.manualAuthResolver.attachToActivity((FragmentActivity) activity);
    }
}
