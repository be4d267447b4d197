/*
 * The worker rebuilds an OrderPush from its input data and passes it to the data manager's
 * handleOrderPush. The nested command writes the push's status into the stored OrderItemImpl rows
 * that match both its account and its order id, and it runs on the database executor. Missing
 * account or order, a non-OK status and an exception all end as failure, never as retry.
 */
package ru.pelraro.util.push;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.OrderItemImpl;
import ru.pelraro.logic.content.impl.InitializedDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * Applies an order push (its input data, see OrderPush) to the stored orders of the account.
 */
@LogConfig(logLevel = Level.D, logTag = "UpdateOrderStatusWorker")
public class UpdateOrderStatusWorker extends Worker {

    private static final Log LOG = Log.getLog(UpdateOrderStatusWorker.class);

    public UpdateOrderStatusWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        OrderPush orderPush = OrderPush.fromData(getInputData());
        // fromData gives null when the account or the order id is absent; the input data of a work
        // request stays the same, so a retry could not help.
        if (orderPush == null) {
            LOG.w("Order push without account or order");
            return Result.failure();
        }
        try {
            CommandStatus<?> status = InitializedDataManager.createDataManager(getApplicationContext())
                    .handleOrderPush(orderPush).getOrThrow();
            // Only OK counts as success; every other status fails the work instead of retrying it.
            return status instanceof CommandStatus.OK ? Result.success() : Result.failure();
        } catch (Exception e) {
            LOG.e("UpdateOrderStatusWorker error", e);
            return Result.failure();
        }
    }

    /**
     * Sets the status of the push's order in the account's stored orders. OK with the number of
     * orders changed.
     */
    public static class UpdateOrderStatusCmd extends Command<OrderPush, CommandStatus<?>> {

        private final Context context;

        public UpdateOrderStatusCmd(Context context, OrderPush orderPush) {
            super(orderPush);
            this.context = context.getApplicationContext();
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            OrderPush push = getParams();
            try {
                Dao<OrderItemImpl, Integer> dao = OrmContentProvider.getDataBaseHelper(context, "com.my.mailbox.content")
                        .getDao(OrderItemImpl.class);
                UpdateBuilder<OrderItemImpl, Integer> update = dao.updateBuilder();
                // The status is nullable in OrderPush and is written as it stands.
                update.updateColumnValue("status", push.getStatus());
                // Both conditions must hold, so the same order id under another account is left
                // untouched.
                update.where().eq("account", push.getAccount()).and().eq("order_id", push.getOrderId());
                int changed = update.update();
                LOG.d("Orders updated by " + push + ": " + changed);
                // The count can be 0 when no stored order matches, and that is still OK; for
                // example, a push for an order not yet stored changes 0 rows.
                return new CommandStatus.OK<>(changed);
            } catch (SQLException e) {
                LOG.e("Unable to update order " + push, e);
                return new CommandStatus.ERROR<>();
            }
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            // The executor is picked by the name "DATABASE" from the selector, so the update runs
            // there.
            return selector.getExecutor("DATABASE");
        }
    }
}
