package ru.pelraro.logic.content;

/**
 * How an attachment is sent: in the letter itself (DEFAULT), or uploaded to the cloud and sent as
 * a link (CLOUD), for files over the letter's limits.
 */
public enum UploadType {
    DEFAULT,
    CLOUD
}
