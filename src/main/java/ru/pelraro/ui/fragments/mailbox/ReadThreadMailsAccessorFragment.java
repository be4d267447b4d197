/*
 * Fills the read screen's message list with the messages of one thread. ofThread stores the thread
 * id in the arguments, and createItemsParams reads it back each time it builds ThreadItemsParams.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.logic.folders.interactor.ThreadItemsParams;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ReadThreadMailsAccessorFragment", logLevel = Level.D)
public class ReadThreadMailsAccessorFragment extends ReadMailsAccessorFragment {

    private String getThreadId() {
        // The value is written with putSerializable, but getString still returns it because the
        // stored object is a String.
        return getArguments().getString("thread_id");
    }

    public static ReadThreadMailsAccessorFragment ofThread(String threadId) {
        ReadThreadMailsAccessorFragment fragment = new ReadThreadMailsAccessorFragment();
        Bundle args = new Bundle();
        // The key must match the one read in getThreadId.
        args.putSerializable("thread_id", threadId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ItemsListParams<?> createItemsParams() {
        return new ThreadItemsParams(getThreadId(), false);
    }


    @NotNull
    @Override
    public BaseMailMessagesAdapter<?> getMessagesAdapter() {
        return getAdapter().getWrappedAdapter();
    }

    @Override
    protected void showItems(List<MailListItem<?>> itemsHolder) {
        // Replaces the rows of the adapter wrapped by the activity's endless adapter with the
        // loaded thread items.
        getMessagesAdapter().setItems(itemsHolder);
    }

}
