/*
 * Lists folders for a move choice and disables rows that cannot take the move. A folder is off
 * when its id was passed in at construction, or when it has grants without MOVE. isEnabled decides
 * this per position, and bindFolderView copies the result onto the row view after the base
 * binding.
 */
package ru.pelraro.ui.fragments.adapter.folders;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.glasha.domain.enums.GrantsEnum;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.ui.fragments.adapter.folders.base.BaseFoldersListAdapter;

public class FoldersDialogListAdapter extends BaseFoldersListAdapter<MailBoxFolder, BaseFoldersListAdapter.Holder> {

    /**
     * Filled once from the constructor argument; a null argument leaves it empty, so every folder
     * passes this check.
     */
    private final List<Long> disabledFolderIds = new ArrayList<>();

    public FoldersDialogListAdapter(Context context, List<Long> disableFolderIds) {
        super(context, R.layout.folder_move_list_item);
        if (disableFolderIds != null) {
            disabledFolderIds.addAll(disableFolderIds);
        }
    }

    /**
     * Folders without recorded grants count as movable.
     */
    private boolean isMovable(long id) {
        if (FolderGrantsManager.hasFolderGrants(id)) {
            return FolderGrantsManager.hasGrant(id, GrantsEnum.MOVE);
        }
        return true;
    }

    @Override
    protected Holder createHolder(View container) {
        return new Holder();
    }

    @Override
    public boolean isEnabled(int position) {
        long folderId = getItem(position).getId();
        return !(disabledFolderIds.contains(folderId)) && isMovable(folderId);
    }

    @Override
    protected void bindFolderView(@NonNull MailBoxFolder folder, View view, int position, Holder holder) {
        super.bindFolderView(folder, view, position, holder);
        view.setEnabled(isEnabled(position));
    }

}
