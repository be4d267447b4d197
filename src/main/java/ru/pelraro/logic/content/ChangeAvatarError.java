package ru.pelraro.logic.content;

import androidx.annotation.StringRes;

import com.my.mail.R;

/**
 * Why the server refused a new avatar (its error names these in lower case), with the message
 * the user is shown.
 */
public enum ChangeAvatarError {
    NO_IMAGES_SEND(R.string.avatar_error_no_images),
    AVATAR_FILE_SIZE_LIMIT_EXCEEDED(R.string.avatar_error_file_size),
    AVATAR_IMAGE_SIZE_LIMIT_EXCEEDED(R.string.avatar_error_image_size),
    PHOTO_TOO_SMALL(R.string.avatar_error_too_small),
    UNKNOWN_FORMAT(R.string.avatar_error_format),
    UNKNOWN_ERROR(R.string.avatar_error_unknown);

    @StringRes
    private final int resId;

    ChangeAvatarError(@StringRes int resId) {
        this.resId = resId;
    }

    @StringRes
    public int getResId() {
        return resId;
    }
}
