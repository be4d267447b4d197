/*
 * Sends errors to the holder's error listener and returns that one holder for every callback,
 * whatever callback is passed in.
 */
package ru.pelraro.logic.content;

public class PersistentHolderAccessor extends SimpleAccessor implements UseCaseAccessor {

	private final AccessCallBackHolder holder;

	public PersistentHolderAccessor(AccessCallBackHolder errorHolder, DataManager manager) {
		super(errorHolder.getErrorListener(), manager);
		holder = errorHolder;
	}

    @Override
    AccessCallBackHolder getCallbackHolder(AccessCallBack callback) {
        return holder;
    }
}
