package ru.pelraro.data.entities;

/**
 * How a draft came to be: a new letter, or an answer or forward of another one.
 */
public enum DraftType {
    NEW, REPLY, REPLY_ALL, FORWARD
}
