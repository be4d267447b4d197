package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import ru.pelraro.logic.pushfilters.PushFilterEntity;

/**
 * Turns the push filter of a folder on or off.
 */
public class MarkPushFilterItemDbCommand extends MarkPushFilterDbCommand<PushFilterEntity> {

    public MarkPushFilterItemDbCommand(Context context, Param param) {
        super(context, PushFilterEntity.class, param);
    }
}
