/*
 * Deletes the profile row whose id is the login. The response count is the number of rows deleted,
 * so it is 0 when the account had no stored profile.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.UserProfileDataEntity;

/**
 * Drops the stored profile of an account (by its login, the owner's email).
 */
public class ClearUserProfileDataCommand extends DatabaseCommandBase<String, UserProfileDataEntity, String> {

    public ClearUserProfileDataCommand(Context context, String login) {
        super(context, UserProfileDataEntity.class, login);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<UserProfileDataEntity, String> request(Dao<UserProfileDataEntity, String> dao)
            throws SQLException {
        return new AsyncDbHandler.CommonResponse<>(dao.deleteById(getParams()));
    }
}
