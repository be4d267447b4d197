package ru.pelraro.logic.content;

/**
 * A completion listener that does nothing on completion.
 */
public class EmptyCompleteListener implements DataManager.OnCompleteListener {

    @Override
    public void onCompleted() {
    }
}
