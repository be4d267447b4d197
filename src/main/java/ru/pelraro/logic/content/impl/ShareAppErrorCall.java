/*
 * Reports a failed share by calling onError on each ShareAppListener it is handed.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.logic.content.DataManager;

class ShareAppErrorCall implements DataManager.Call<DataManager.ShareAppListener> {

    final ShareAppCommandCallback owner;

    ShareAppErrorCall(ShareAppCommandCallback owner) {
        this.owner = owner;
    }

    @Override
    public void call(DataManager.ShareAppListener callee) {
        callee.onError();
    }
}
