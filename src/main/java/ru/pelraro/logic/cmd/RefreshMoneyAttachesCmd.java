/*
 * Asks the server for one letter and copies the state of each of its money transfers onto the
 * stored transfers of that letter. The constructor fills the request parameters from the mailbox
 * context, getMethod and buildRequestBody shape the request, and onResponseOk parses the answer
 * and writes to the database. Each transfer in the answer is matched by letter id, account and
 * transaction id and gets its own update statement. Content observers of the money attaches are
 * told of a change only when at least one row changed.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;

import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Reloads a letter from the server (method message) and takes over the state of its money
 * transfers (the letter's "money": transaction_id and state) into the stored ones of that letter.
 * The OK status holds the number of transfers updated.
 */
public class RefreshMoneyAttachesCmd extends NetworkCommand<ServerCommandEmailParams, Integer> {

    /**
     * Id of the letter whose money transfers are refreshed; it goes into the request and into
     * every update's filter.
     */
    private final String messageId;
    /**
     * Account the stored transfers belong to, taken from the constructor's from argument; each
     * update is filtered by it.
     */
    private final String account;

    public RefreshMoneyAttachesCmd(Context context, MailboxContext mailboxContext, String messageId, String from) {
        super(context, new ServerCommandEmailParams(MailboxContextUtil.getAccountInfo(mailboxContext,
                CommonDataManager.getInstance(context)), MailboxContextUtil.getFolderState(mailboxContext)));
        this.messageId = messageId;
        this.account = from;
    }

    @Override
    protected String getMethod() {
        return "message";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        // The base body built from the account parameters gets the letter id added, so the server
        // answers with that one letter.
        return super.buildRequestBody().put("id", messageId);
    }

    @Override
    protected Integer onResponseOk(JSONObject body) throws JSONException {
        JSONObject message = body.optJSONObject("message");
        // A missing message or money array leaves this null, and then the loop never runs and the
        // result is 0.
        JSONArray money = message != null ? message.optJSONArray("money") : null;
        int updated = 0;
        try {
            Dao<AttachMoney, Integer> dao = OrmContentProvider.getDataBaseHelper(getContext(), "com.my.mailbox.content")
                    .getDao(AttachMoney.class);
            for (int i = 0; money != null && i < money.length(); i++) {
                JSONObject transfer = money.getJSONObject(i);
                UpdateBuilder<AttachMoney, Integer> update = dao.updateBuilder();
                // valueOf throws IllegalArgumentException for a state name the enum lacks; it is
                // caught below and turned into a JSONException.
                update.updateColumnValue("state", AttachMoney.State.valueOf(transfer.getString("state")));
                update.where().eq("message_id", messageId).and().eq("account", account)
                        .and().eq("transaction_id", transfer.getString("transaction_id"));
                // update() returns the rows it changed, so one transfer can add 0, 1 or more. For
                // example, three transfers where only two are stored give 2.
                updated += update.update();
            }
        } catch (SQLException | IllegalArgumentException e) {
            // Updates made before the failure stay in place, because the loop runs without a
            // transaction.
            throw new JSONException("Unable to store money state: " + e.getMessage());
        }
        // With nothing changed, the content uri is not notified, so observers don't reload for
        // nothing.
        if (updated > 0) {
            getContext().getContentResolver().notifyChange(AttachMoney.CONTENT_URI, null);
        }
        return updated;
    }
}
