package ru.pelraro.logic.content;

/**
 * The letter a footer under the letter screen is about.
 */
public interface MailInfo {
}
