package ru.pelraro.logic.content;

/**
 * A folder as a row of the folders list: its name, its place in the folder tree, and whether it is
 * protected.
 */
public abstract class MailBoxFolderEntry extends ContextualMailBoxFolder implements HolderType {

    /**
     * The name of the folder as the server gave it.
     */
    public abstract String getName();

    public abstract boolean hasParent();

    public abstract int getNestingLevel();

    public abstract boolean isAccessRestricted();

    @Override
    public EnumHolderType getHolderType() {
        return EnumHolderType.FOLDER;
    }
}
