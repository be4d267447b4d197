package ru.pelraro.mailapp.service.profilesharing;

/**
 * The account owner's profile as the server gives it, kept to share with the app's other
 * services. Every field may be null when the server does not give it.
 */
public class UserProfileData {

    private final String mFirstName;
    private final String mLastName;
    private final String mAvatarUrl;
    private final String mEmail;
    private final String mPhone;
    private final String mBirthDate;

    public UserProfileData(String firstName, String lastName, String avatarUrl, String email, String phone, String birthDate) {
        mFirstName = firstName;
        mLastName = lastName;
        mAvatarUrl = avatarUrl;
        mEmail = email;
        mPhone = phone;
        mBirthDate = birthDate;
    }

    public String getFirstName() {
        return mFirstName;
    }

    public String getLastName() {
        return mLastName;
    }

    public String getAvatarUrl() {
        return mAvatarUrl;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPhone() {
        return mPhone;
    }

    public String getBirthDate() {
        return mBirthDate;
    }
}
