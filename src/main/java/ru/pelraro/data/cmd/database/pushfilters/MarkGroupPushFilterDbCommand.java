package ru.pelraro.data.cmd.database.pushfilters;

import android.content.Context;

import ru.pelraro.logic.pushfilters.PushGroupFilterEntity;

/**
 * Turns the push filter of a group (meta thread) on or off.
 */
public class MarkGroupPushFilterDbCommand extends MarkPushFilterDbCommand<PushGroupFilterEntity> {

    public MarkGroupPushFilterDbCommand(Context context, Param param) {
        super(context, PushGroupFilterEntity.class, param);
    }
}
