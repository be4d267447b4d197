/*
 * Collects the parts of a user-facing message in a fluent Builder and passes that builder to the
 * subclass's show(Builder) once the builder's show or report is called. Every factory method on
 * the reporter returns a fresh Builder, and some preset the kind to NOTIFICATION or ERROR. The
 * Builder is an inner class, so it uses the reporter's application context to resolve string
 * resources and calls back into the reporter that created it. Nothing is shown before show() is
 * called, and build() only returns the same builder.
 */
package ru.pelraro.util.reporter;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.uikit.reporter.ErrorReporter;
import ru.pelraro.utils.Locator;

/**
 * Makes the messages the application shows the user. A message goes to the snackbar updater when
 * one is given, otherwise the subclass shows it. The many names of the builder's methods are the
 * forms its callers use.
 */
public abstract class AbstractErrorReporter implements ErrorReporter {

    /**
     * In this class the kind only affects isLongDuration, where ERROR and NETWORK_ERROR force the
     * long duration; subclasses read it through getKind.
     */
    public enum Kind {
        MESSAGE, ERROR, NETWORK_ERROR, NOTIFICATION, SNACKBAR
    }

    protected final Context context;

    protected AbstractErrorReporter(Context context) {
        // Keeps the application context, not the one passed in, so a long-lived reporter holds no
        // reference to a shorter-lived context such as an activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The reporter registered in the Locator.
     */
    public static AbstractErrorReporter from(Context context) {
        // Throws IllegalStateException when no service is registered under exactly this class key;
        // a subclass registered only under its own class is not found.
        return Locator.locate(context, AbstractErrorReporter.class);
    }

    /**
     * Builder.show calls this with the builder itself, and implementations read the message, kind,
     * duration and snackbar updater through its getters.
     */
    protected abstract void show(Builder report);

    @Override
    public Builder builder() {
        // Each call starts from the defaults: an empty message, kind MESSAGE, not important, no
        // long-duration flag and no snackbar updater.
        return new Builder();
    }

    public Builder newBuilder() {
        return builder();
    }

    public Builder newReport() {
        return builder();
    }

    public Builder newMessage() {
        return builder();
    }

    public Builder getBuilder() {
        return builder();
    }

    public Builder messageBuilder() {
        return builder();
    }

    public Builder toastBuilder() {
        return builder();
    }

    public Builder informativeEvent() {
        return builder();
    }

    public Builder newNotification() {
        // The kind is only preset, so a later info() or asError() on the builder replaces it.
        return builder().asNotification();
    }

    public Builder createNotification() {
        return builder().asNotification();
    }

    public Builder error() {
        return builder().asError();
    }

    public AbstractErrorReporter getNotifier() {
        return this;
    }

    public class Builder {

        /**
         * message(null) stores an empty string here, so getMessage never returns null.
         */
        private CharSequence message = "";
        private Kind kind = Kind.MESSAGE;
        private boolean important;
        private boolean longDuration;
        @Nullable
        private SnackbarUpdater snackbarUpdater;

        public CharSequence getMessage() {
            return message;
        }

        public Kind getKind() {
            return kind;
        }

        public boolean isImportant() {
            return important;
        }

        public boolean isLongDuration() {
            // Any one condition makes the duration long. A plain error with neither flag set still
            // gives true because its kind is ERROR, while a NOTIFICATION gives false unless it is
            // marked important or given withLongDuration.
            return longDuration || important || kind == Kind.ERROR || kind == Kind.NETWORK_ERROR;
        }

        @Nullable
        public SnackbarUpdater getSnackbarUpdater() {
            return snackbarUpdater;
        }

        public Builder message(CharSequence message) {
            this.message = message == null ? "" : message;
            return this;
        }

        public Builder message(@StringRes int messageRes) {
            // The resource is resolved at once with the reporter's application context, and an
            // unknown id throws Resources.NotFoundException.
            return message(context.getString(messageRes));
        }

        public Builder withMessage(CharSequence message) {
            return message(message);
        }

        public Builder withMessage(@StringRes int messageRes) {
            return message(messageRes);
        }

        public Builder withMessageRes(@StringRes int messageRes) {
            return message(messageRes);
        }

        public Builder messageRes(@StringRes int messageRes) {
            return message(messageRes);
        }

        public Builder withMessageText(CharSequence message) {
            return message(message);
        }

        public Builder text(CharSequence message) {
            return message(message);
        }

        public Builder withText(CharSequence message) {
            return message(message);
        }

        public Builder withText(@StringRes int messageRes) {
            return message(messageRes);
        }

        public Builder formattedMessageRes(@StringRes int messageRes, Object... args) {
            // The arguments fill the resource's format specifiers by the rules of String.format.
            return message(context.getString(messageRes, args));
        }

        public Builder messageWithArg(@StringRes int messageRes, Object... args) {
            return formattedMessageRes(messageRes, args);
        }

        public Builder snackbarUpdater(@Nullable SnackbarUpdater snackbarUpdater) {
            // Passing null clears an updater set earlier, so the subclass shows the message its
            // own way.
            this.snackbarUpdater = snackbarUpdater;
            return this;
        }

        public Builder withSnackbarUpdater(@Nullable SnackbarUpdater snackbarUpdater) {
            return snackbarUpdater(snackbarUpdater);
        }

        public Builder withUpdater(@Nullable SnackbarUpdater snackbarUpdater) {
            return snackbarUpdater(snackbarUpdater);
        }

        public Builder asError() {
            // The kind setters overwrite one another, so the last one called decides the kind.
            kind = Kind.ERROR;
            return this;
        }

        public Builder error() {
            return asError();
        }

        public Builder info() {
            kind = Kind.MESSAGE;
            return this;
        }

        public Builder asNetworkError() {
            kind = Kind.NETWORK_ERROR;
            return this;
        }

        public Builder asNotification() {
            kind = Kind.NOTIFICATION;
            return this;
        }

        public Builder asSnackbar() {
            kind = Kind.SNACKBAR;
            return this;
        }

        public Builder markImportant() {
            important = true;
            return this;
        }

        public Builder important() {
            return markImportant();
        }

        public Builder withLongDuration() {
            longDuration = true;
            return this;
        }

        /**
         * Returns the same instance without copying it, so any setter called afterwards still
         * changes what show() displays.
         */
        public Builder build() {
            return this;
        }

        public void show() {
            // Calling show twice hands the same builder to the reporter twice.
            AbstractErrorReporter.this.show(this);
        }

        public void report() {
            show();
        }
    }
}
