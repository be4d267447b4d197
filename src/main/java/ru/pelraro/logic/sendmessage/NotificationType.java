package ru.pelraro.logic.sendmessage;

/**
 * What a sending notification tells: the letter is being sent, was sent, failed, or the account
 * was signed out while sending.
 */
public enum NotificationType {
    SENDING,
    SENT,
    ERROR,
    LOGOUT
}
