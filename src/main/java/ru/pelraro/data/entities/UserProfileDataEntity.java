/*
 * Stores one UserProfileData per email as a row of user_profile_data. The converting constructor
 * copies its six fields, and the no-argument constructor lets the ORM read rows back.
 */
package ru.pelraro.data.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import ru.pelraro.mailapp.service.profilesharing.UserProfileData;

/**
 * The stored profile of an account owner (UserProfileData), one row per account email.
 */
@DatabaseTable(tableName = UserProfileDataEntity.TABLE_NAME)
public class UserProfileDataEntity {

    public static final String TABLE_NAME = "user_profile_data";
    public static final String COL_EMAIL = "email";

    /**
     * The email is the primary key, so the table cannot hold two rows for one email. COL_EMAIL
     * names this column for queries.
     */
    @DatabaseField(id = true, columnName = COL_EMAIL)
    private String email;

    @DatabaseField(columnName = "first_name")
    private String firstName;

    @DatabaseField(columnName = "last_name")
    private String lastName;

    @DatabaseField(columnName = "avatar_url")
    private String avatarUrl;

    @DatabaseField(columnName = "phone")
    private String phone;

    @DatabaseField(columnName = "birth_date")
    private String birthDate;

    public UserProfileDataEntity() {
    }

    public UserProfileDataEntity(UserProfileData data) {
        email = data.getEmail();
        firstName = data.getFirstName();
        lastName = data.getLastName();
        avatarUrl = data.getAvatarUrl();
        phone = data.getPhone();
        birthDate = data.getBirthDate();
    }
}
