package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.logic.content.Detachable;
import ru.pelraro.util.DetachableRegistryImpl;

/**
 * Finds the operation that the screen's intent hands over from the screen that started it (an
 * event still running, an undo), so that it attaches to the new screen.
 */
public interface TransitionDetachableFactory<T> {

    @Nullable
    Detachable<T> create(@NonNull Context context, @NonNull Intent intent);

    /**
     * The operation registered in DetachableRegistryImpl under the intent's id.
     */
    class Core<T> implements TransitionDetachableFactory<T> {

        static final String EXTRA_DETACHABLE_ID = "extra_transition_detachable";

        @Nullable
        @Override
        @SuppressWarnings("unchecked")
        public Detachable<T> create(@NonNull Context context, @NonNull Intent intent) {
            int id = intent.getIntExtra(EXTRA_DETACHABLE_ID, -1);
            if (id < 0) {
                return null;
            }
            Object entry = DetachableRegistryImpl.from(context).get(id);
            return entry instanceof Detachable ? (Detachable<T>) entry : null;
        }
    }

    /**
     * For the letter screen: the lookup goes through the application context it was made with.
     */
    class MailViewFactory<T> extends Core<T> {

        private final Context context;

        public MailViewFactory(Context context) {
            this.context = context.getApplicationContext();
        }

        @Nullable
        @Override
        public Detachable<T> create(@NonNull Context context, @NonNull Intent intent) {
            return super.create(this.context, intent);
        }
    }

    /**
     * For the thread screen.
     */
    class ThreadMessagesFactory extends Core<AbstractAccessFragment> {
    }
}
