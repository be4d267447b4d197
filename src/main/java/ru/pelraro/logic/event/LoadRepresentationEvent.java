/*
 * Loads a mail thread's representation for a fragment through LoadRepresentationUseCase,
 * identified by a folder id and a thread id held in Params. The listener it builds forwards the
 * thread model and the message count straight to the fragment's Receiver methods. Results pass
 * through a LoadRepresentationCache in the same way as in the base event.
 */
package ru.pelraro.logic.event;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.entities.ThreadModel;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.eventcache.LoadRepresentationCache;
import ru.pelraro.logic.usecase.LoadRepresentationUseCase;
import ru.pelraro.ui.fragments.mailbox.AbstractAccessFragmentCore;

public class LoadRepresentationEvent<T extends AbstractAccessFragmentCore & LoadRepresentationEvent.Receiver>
        extends FragmentUseCaseEvent<T, LoadRepresentationUseCase.Listener, LoadRepresentationUseCase> {

    private static final long serialVersionUID = -7267688888436541404L;
    private final Params mParams;

    public LoadRepresentationEvent(T fragment, Params params) {
        super(fragment, new LoadRepresentationCache());
        mParams = params;
    }

    @NonNull
    @Override
    protected LoadRepresentationUseCase.Listener createListener(@NonNull final T fragment) {
        // Each callback calls the matching Receiver method on the fragment captured when this
        // listener was created.
        return new LoadRepresentationUseCase.Listener() {
            @Override
            public void onMessagesCountChanged(int messagesInThreadCount) {
                fragment.onMessagesCountLoaded(messagesInThreadCount);
            }

            @Override
            public void onThreadModelLoaded(@NotNull ThreadModel threadModel) {
                fragment.onThreadModelLoaded(threadModel);
            }
        };
    }

    @Override
    protected LoadRepresentationUseCase createUseCase(AccessCallBackHolder holder, DataManager manager) {
        // A new use case is created on every access, built from the same stored folder id and
        // thread id.
        return manager.createRepresentationUseCase(
                holder, mParams.getFolderId(), mParams.getThreadId());
    }

    /**
     * Request key holding the folder id and thread id; it is Serializable because the event keeps
     * it in a non-transient field, and its equals and hashCode compare by value.
     */
    public static class Params implements Serializable {

        private static final long serialVersionUID = 2143926350101417633L;

        private final long mFolderId;
        private final String mThreadId;

        public Params(long folderId, String threadId) {
            mFolderId = folderId;
            mThreadId = threadId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Params)) return false;

            Params params = (Params) o;

            // Equal only when both folder id and thread id match, and a null thread id equals only
            // another null one; for example (5, "a") equals (5, "a") but not (6, "a").
            return !(mFolderId != params.mFolderId || !Objects.equals(mThreadId, params.mThreadId));
        }

        public long getFolderId() {
            return mFolderId;
        }

        public String getThreadId() {
            return mThreadId;
        }

        @Override
        public int hashCode() {
            // Hashes exactly the two fields that equals compares, which keeps the two methods
            // consistent.
            return Objects.hash(mFolderId, mThreadId);
        }
    }

    public interface Receiver {

        void onThreadModelLoaded(ThreadModel threadModel);

        void onMessagesCountLoaded(int messagesInThread);
    }

}
