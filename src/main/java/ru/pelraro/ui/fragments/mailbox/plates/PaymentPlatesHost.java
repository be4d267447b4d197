package ru.pelraro.ui.fragments.mailbox.plates;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * The screen that holds payment plates, told of the steps of its plates and of their payment
 * dialog. Each screen forwards the steps it cares about to its FragmentPaymentPlatesDelegate; the
 * others are ignored.
 */
public interface PaymentPlatesHost {

    default void onCreatePaymentPlates(@Nullable Bundle inExtras) {
    }

    default void onStartPaymentPlates() {
    }

    default void onStopPaymentPlates() {
    }

    default void onSavePaymentPlatesState(@Nullable Bundle outExtras) {
    }

    /**
     * The saved payment extras come back to the screen.
     */
    default void onRestoreExtras(@Nullable Bundle extras) {
    }

    /**
     * The screen saves its payment extras.
     */
    default void onSaveState(@Nullable Bundle saveTo) {
    }

    default void onPaymentExtrasSaved(@Nullable Bundle extras) {
    }

    default void onPaymentDialogShown() {
    }

    default void onPaymentDialogHidden() {
    }
}
