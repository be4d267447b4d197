/*
 * Holds the bills detected in a letter, each with its payment status, together with optional text
 * for the letter's payment plate. The object is serializable, and its bill list is copied on the
 * way in and handed out read-only.
 */
package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The bills found in a letter (fines, taxes...), each with its payment status, and the text the
 * letter's payment plate shows.
 */
public class MailPaymentsMeta implements Serializable {

    private static final long serialVersionUID = 4108906547398071322L;

    public enum Type {
        GIBDD,
        FSSP,
        TAX,
        UTILITY,
        RECEIPT
    }

    public enum Status {
        NOT_PAID,
        PENDING,
        SUCCESS,
        FAILED
    }

    /**
     * One bill of the letter.
     */
    public static class Payment implements Serializable {
        private static final long serialVersionUID = -2622938286052669431L;

        private final Type type;
        private final Status status;

        public Payment(Type type, Status status) {
            this.type = type;
            this.status = status;
        }

        public Type getType() {
            return type;
        }

        public Status getStatus() {
            return status;
        }
    }

    @Nullable
    private final String paymentDescription;
    /**
     * Declared as an ArrayList so that the field stays serializable whatever list type the caller
     * passed.
     */
    private final ArrayList<Payment> payments;

    public MailPaymentsMeta(@Nullable String paymentDescription, List<Payment> payments) {
        this.paymentDescription = paymentDescription;
        // Because of the copy, later changes to the caller's list do not reach this object, and a
        // null list throws here.
        this.payments = new ArrayList<>(payments);
    }

    @Nullable
    public String getPaymentDescription() {
        return paymentDescription;
    }

    public List<Payment> getPayments() {
        // Callers get a read-only view of the internal copy, so add or remove on it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(payments);
    }
}
