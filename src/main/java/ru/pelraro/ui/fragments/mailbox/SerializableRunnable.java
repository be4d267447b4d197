package ru.pelraro.ui.fragments.mailbox;

import java.io.Serializable;

/**
 * A task that can be kept with a serialized event and run later.
 */
public interface SerializableRunnable extends Runnable, Serializable {
}
