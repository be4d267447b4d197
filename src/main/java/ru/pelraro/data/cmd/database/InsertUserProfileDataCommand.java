/*
 * Converts the shared profile data into an entity and saves it with createOrUpdate, which inserts
 * the row or updates the one with the same id.
 */
package ru.pelraro.data.cmd.database;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import ru.pelraro.data.entities.UserProfileDataEntity;
import ru.pelraro.mailapp.service.profilesharing.UserProfileData;

/**
 * Stores the profile of an account owner, replacing the one stored for that email.
 */
public class InsertUserProfileDataCommand extends DatabaseCommandBase<UserProfileData, UserProfileDataEntity, String> {

    public InsertUserProfileDataCommand(Context context, UserProfileData data) {
        super(context, UserProfileDataEntity.class, data);
    }

    @Override
    protected AsyncDbHandler.CommonResponse<UserProfileDataEntity, String> request(Dao<UserProfileDataEntity, String> dao)
            throws SQLException {
        UserProfileDataEntity entity = new UserProfileDataEntity(getParams());
        // The response carries only getNumLinesChanged, which does not tell whether the row was
        // created or updated.
        return new AsyncDbHandler.CommonResponse<>(dao.createOrUpdate(entity).getNumLinesChanged());
    }
}
