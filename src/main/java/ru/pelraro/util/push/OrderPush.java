package ru.pelraro.util.push;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;

/**
 * A push saying that an order (the payment of a letter's bill) of an account changed its status.
 * It travels to UpdateOrderStatusWorker as the worker's input data.
 */
public class OrderPush {

    static final String KEY_ACCOUNT = "account";
    static final String KEY_ORDER_ID = "order_id";
    static final String KEY_STATUS = "status";

    @NonNull
    private final String account;
    @NonNull
    private final String orderId;
    @Nullable
    private final String status;

    public OrderPush(@NonNull String account, @NonNull String orderId, @Nullable String status) {
        this.account = account;
        this.orderId = orderId;
        this.status = status;
    }

    /**
     * The push from the worker's input data; null when the data names no account or order.
     */
    @Nullable
    public static OrderPush fromData(@NonNull Data data) {
        String account = data.getString(KEY_ACCOUNT);
        String orderId = data.getString(KEY_ORDER_ID);
        if (account == null || orderId == null) {
            return null;
        }
        return new OrderPush(account, orderId, data.getString(KEY_STATUS));
    }

    @NonNull
    public Data toData() {
        return new Data.Builder()
                .putString(KEY_ACCOUNT, account)
                .putString(KEY_ORDER_ID, orderId)
                .putString(KEY_STATUS, status)
                .build();
    }

    @NonNull
    public String getAccount() {
        return account;
    }

    @NonNull
    public String getOrderId() {
        return orderId;
    }

    @Nullable
    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "OrderPush{orderId=" + orderId + ", status=" + status + "}";
    }
}
