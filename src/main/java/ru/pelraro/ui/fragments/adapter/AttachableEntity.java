package ru.pelraro.ui.fragments.adapter;

import java.io.Serializable;

/**
 * An item of an attachments list: a file or a money transfer.
 */
public interface AttachableEntity extends Serializable {
}
