package ru.pelraro.logic.content;

/**
 * The content of the letter a new letter quotes; empty() stands for a new letter that quotes none.
 */
public class MessageContentEntityImpl {

    private static final MessageContentEntityImpl EMPTY = new MessageContentEntityImpl();

    public static MessageContentEntityImpl empty() {
        return EMPTY;
    }
}
