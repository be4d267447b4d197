/*
 * Access check that fails when a mail activity has no active view. checkResumed then throws
 * NotResumedException carrying the activity's class name; otherwise it returns normally.
 */
package ru.pelraro.logic.content;

import ru.pelraro.ui.BaseMailActivity;

public class ActivityAccess implements Accessibility {

    private BaseMailActivity activity;

    public ActivityAccess(BaseMailActivity activity) {
        this.activity = activity;
    }

    public void checkResumed() throws AccessibilityException {
        if (!activity.hasActiveView()) {
            throw new NotResumedException(activity.getClass().getName());
        }
    }

    public static class NotResumedException extends AccessibilityException {
        private static final long serialVersionUID = 7382991207582821361L;

        /**
         * Within this class the name is reported only through toString, which lets a log show
         * which screen was not resumed.
         */
        private final String mActivityName;

        public NotResumedException(String activityName) {
            mActivityName = activityName;
        }

        @Override
        public String toString() {
            return "NotResumedException{" +
                    "mActivityName='" + mActivityName + '\'' +
                    '}';
        }
    }
}
