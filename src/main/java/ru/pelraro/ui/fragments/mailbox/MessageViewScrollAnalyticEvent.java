package ru.pelraro.ui.fragments.mailbox;

import java.io.Serializable;

/**
 * The letter was scrolled to its end.
 */
public class MessageViewScrollAnalyticEvent implements Serializable {
    private static final long serialVersionUID = 1L;
}
