package ru.pelraro.logic.content;

import java.io.Serializable;

import ru.pelraro.ui.BaseMailActivity;

/**
 * An access event of an activity that asks the user about an account whose sign-in failed: sign
 * in again, disconnect the account, or cancel. It survives the activity's re-creation.
 */
public interface SetAccountEvent extends AccessEvent<BaseMailActivity>, Serializable {

    void onSignInButtonClick();

    void onDisconnectButtonClick();

    void onCancelButtonClick();
}
