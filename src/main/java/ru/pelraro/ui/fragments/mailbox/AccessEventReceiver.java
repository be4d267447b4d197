package ru.pelraro.ui.fragments.mailbox;

/**
 * A fragment that receives access events of its host's accessor.
 */
public interface AccessEventReceiver {
}
