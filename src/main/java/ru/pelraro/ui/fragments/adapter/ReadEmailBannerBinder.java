/*
 * Contract for placing an ad into a letter view. A Surface bundles the target view, a position
 * provider and string-list parameters, and is handed to bind; unbind undoes the binding. A Surface
 * is made with of(view) and filled through chained setters that return the same instance.
 */
package ru.pelraro.ui.fragments.adapter;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.data.entities.AdvertisingParameters;

public interface ReadEmailBannerBinder {

    void bind(Surface surface);

    void unbind();

    ImpressionHandler getImpressionHandler();

    void setParameters(AdvertisingParameters parameters);

    /**
     * The ad the binder shows. Destroying it unbinds the binder, so nothing it scheduled runs
     * after the letter is left.
     */
    default Banner getBanner() {
        // The lambda captures this binder, so calling destroy on the returned Banner calls unbind
        // on it.
        return this::unbind;
    }

    interface Banner {
        void destroy();
    }

    class Surface {
        /**
         * Stays null until setPositionProvider is called.
         */
        @NonNull
        private AdPositionProvider positionProvider;
        /**
         * Calling addParameter again with the same key replaces the earlier list; getParameters
         * returns a read-only view that still shows later additions.
         */
        @NonNull
        private Map<String, List<String>> parameters = new HashMap<>();
        @NonNull
        private View view;

        private Surface(@NonNull View view) {
            this.view = view;
        }

        public static Surface of(@NonNull View view) {
            return new Surface(view);
        }

        AdPositionProvider getPositionProvider() {
            return positionProvider;
        }

        Map<String, List<String>> getParameters() {
            return Collections.unmodifiableMap(parameters);
        }

        View getView() {
            return view;
        }

        public Surface setPositionProvider(@NonNull AdPositionProvider positionProvider) {
            this.positionProvider = positionProvider;
            return this;
        }

        public Surface addParameter(@NonNull String key, @NonNull List<String> value) {
            parameters.put(key, value);
            return this;
        }
    }

    interface AdPositionProvider {
        void computePosition(@NonNull View view, @NonNull RectF bounds);
    }

    interface ImpressionHandler {
        void onImpression();
    }
}
