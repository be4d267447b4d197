package ru.pelraro.ui.dialogs;

/**
 * A confirmation of an operation on letters of the mailbox; the caller gets the result.
 */
public abstract class MailboxContextOperationDialog extends ResultReceiverDialog {
}
