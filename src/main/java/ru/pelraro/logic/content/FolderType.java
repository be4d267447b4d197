package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

/**
 * The folder types the server names a folder with, that the app looks for.
 */
public enum FolderType {
    TRASH("trash"),
    CHILD_TRASH("child_trash");

    private final String type;

    FolderType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Nullable
    public static FolderType fromType(@Nullable String type) {
        for (FolderType folderType : values()) {
            if (folderType.type.equals(type)) {
                return folderType;
            }
        }
        return null;
    }
}
