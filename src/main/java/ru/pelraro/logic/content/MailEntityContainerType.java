package ru.pelraro.logic.content;

/**
 * The kinds of container whose list refers to mail entities.
 */
public enum MailEntityContainerType {
    FOLDER
}
