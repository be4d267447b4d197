package ru.pelraro.logic.content;

/**
 * An item of a mail list (a letter, a thread, a thread representation or a meta thread); T is the
 * type of its id. A visitor tells the kinds apart.
 */
public interface MailListItem<T> {

    T getId();

    boolean isUnread();

    <R> R acceptVisitor(MailListItemVisitor<R> visitor);
}
