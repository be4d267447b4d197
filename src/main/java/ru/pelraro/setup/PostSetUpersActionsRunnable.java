/*
 * Runnable that, when run, executes the held object's post-set-up actions through the static
 * runActions method.
 */
package ru.pelraro.setup;

public final class PostSetUpersActionsRunnable implements Runnable {

    public final SetUpPostAllSetUpersActions setUpPostAllSetUpersActions;

    public PostSetUpersActionsRunnable(SetUpPostAllSetUpersActions setUpPostAllSetUpersActions) {
        this.setUpPostAllSetUpersActions = setUpPostAllSetUpersActions;
    }

    @Override
    public final void run() {
        SetUpPostAllSetUpersActions.runActions(this.setUpPostAllSetUpersActions);
    }
}
