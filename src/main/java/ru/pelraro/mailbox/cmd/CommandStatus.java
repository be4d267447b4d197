package ru.pelraro.mailbox.cmd;

import androidx.annotation.Nullable;

/**
 * The status a command ends with, with optional data. The nested classes are the statuses;
 * NetworkCommandStatus and MailCommandStatus add those of server commands.
 */
public class CommandStatus<T> {

    @Nullable
    private final T mData;

    public CommandStatus() {
        this(null);
    }

    public CommandStatus(@Nullable T data) {
        mData = data;
    }

    @Nullable
    public T getData() {
        return mData;
    }

    public boolean hasData() {
        return mData != null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + (mData != null ? "{" + mData + "}" : "");
    }

    /**
     * The command did its work; data is its result.
     */
    public static class OK<T> extends CommandStatus<T> {
        public OK() {
            super();
        }

        public OK(@Nullable T data) {
            super(data);
        }
    }

    /**
     * The command failed; data may tell why.
     */
    public static class ERROR<T> extends CommandStatus<T> {
        public ERROR() {
            super();
        }

        public ERROR(@Nullable T data) {
            super(data);
        }
    }
}
