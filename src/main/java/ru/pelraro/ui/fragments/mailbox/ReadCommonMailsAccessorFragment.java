/*
 * Fills the read screen's message list from one folder of one account. ofFolder writes the folder
 * id and account name into the arguments. createItemsParams reads them back to build
 * FolderItemsParams, and loaded items go into the adapter wrapped by the activity's endless
 * adapter.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.logic.content.MailListItem;
import ru.pelraro.logic.folders.interactor.FolderItemsParams;
import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.ui.fragments.adapter.BaseMailMessagesAdapter;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ReadCommonMailsAccessorFragment", logLevel = Level.D)
public class ReadCommonMailsAccessorFragment extends ReadMailsAccessorFragment {

    private String getAccount() {
        // The key must match the one written in ofFolder.
        return getArguments().getString("account_name");
    }

    private Long getFolderId() {
        // Bundle.getLong returns 0 when the key is absent, so a fragment built without ofFolder
        // asks for folder 0 instead of failing.
        return getArguments().getLong("folder_id");
    }

    public static ReadCommonMailsAccessorFragment ofFolder(long folderId, @NonNull String accountName) {
        ReadCommonMailsAccessorFragment fragment = new ReadCommonMailsAccessorFragment();
        Bundle args = new Bundle();
        args.putLong("folder_id", folderId);
        args.putString("account_name", accountName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ItemsListParams<?> createItemsParams() {
        // The id and account come from the arguments on every call, so this works after the
        // fragment is recreated.
        return new FolderItemsParams(getFolderId(), getAccount(), false, false, false);
    }

    @NotNull
    @Override
    public BaseMailMessagesAdapter getMessagesAdapter() {
        return getAdapter().getWrappedAdapter();
    }

    @Override
    protected void showItems(List<MailListItem<?>> items) {
        getMessagesAdapter().setItems(items);
    }

}
