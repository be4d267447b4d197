package ru.pelraro.ui.fragments.mailbox.plates.receipt;

/**
 * The receipt plate of a letter.
 */
public class ReceiptViewDelegate {

    /**
     * The screen that holds the attachments the receipt refers to.
     */
    public interface AttachOwner {
    }
}
