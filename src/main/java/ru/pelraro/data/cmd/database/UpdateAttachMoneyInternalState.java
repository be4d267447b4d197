package ru.pelraro.data.cmd.database;

import android.content.Context;

/**
 * Sets the state of a letter's money transfers on the device only; the server learns of it when
 * the cancelled transfers are synced.
 */
public class UpdateAttachMoneyInternalState extends UpdateAttachMoney {

    public UpdateAttachMoneyInternalState(Context context, Params<?> params) {
        super(context, params);
    }
}
