package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.SelectArg;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.data.cmd.database.MetaThreadRows;
import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.prefetch.PrefetchAttachesCmd;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.MetaThreadCategory;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.unpaidbills.UnpaidBillsStorage;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.utils.Locator;

/**
 * Loads one page of a folder's letter headers from the server (method messages) into the mail
 * cache. A first page (offset 0) replaces the stored letters of the folder, so letters moved or
 * deleted on the server leave the list; a letter of an edit that the server has not answered yet
 * (its local changes) keeps the device's folder and marks. Each letter keeps the bills the server
 * found in it, and the account's counts of unpaid bills are stored; a meta folder's first page
 * rewrites the folder's meta-thread row (MetaThreadRows); the attachments of the letters are then
 * downloaded ahead as the precache setting says (PrefetchAttachesCmd). The OK status holds the
 * letters of the page.
 */
public class LoadFolderMailsCmd extends NetworkCommand<ServerCommandEmailParams, List<MailMessage>> {

    public static final int PAGE_SIZE = 60;

    private final long folderId;
    private final int offset;

    public LoadFolderMailsCmd(Context context, MailboxContext mailboxContext, long folderId, int offset) {
        super(context, new ServerCommandEmailParams(MailboxContextUtil.getAccountInfo(mailboxContext,
                CommonDataManager.getInstance(context)), MailboxContextUtil.getFolderState(mailboxContext)));
        this.folderId = folderId;
        this.offset = offset;
    }

    @Override
    protected String getMethod() {
        return "messages";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        return super.buildRequestBody().put("folder", folderId).put("offset", offset).put("limit", PAGE_SIZE);
    }

    /**
     * A letter header of the server's lists, of the account, in the folder.
     */
    static MailMessage toLetter(JSONObject item, String account, long folderId) throws JSONException {
        MailMessage letter = new MailMessage();
        letter.setId(item.getString("id"));
        letter.setAccountName(account);
        letter.setFolderId(folderId);
        letter.setMailThreadId(item.optString("thread_id"));
        letter.setFrom(item.optString("from"));
        letter.setTo(item.optString("to"));
        letter.setSubject(item.optString("subject"));
        letter.setSnippet(item.optString("snippet"));
        letter.setDate(item.optLong("date"));
        letter.setUnread(item.optBoolean("unread"));
        letter.setFlagged(item.optBoolean("flagged"));
        JSONArray attaches = item.optJSONArray("attaches");
        letter.setHasAttach(attaches != null && attaches.length() > 0);
        JSONObject payments = item.optJSONObject("payments_meta");
        letter.setMailPaymentsMeta(payments != null ? payments.toString() : null);
        String category = item.optString("category");
        MailItemTransactionCategory transactionCategory = null;
        if (!category.isEmpty()) {
            try {
                transactionCategory = MailItemTransactionCategory.valueOf(category.toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException e) {
                // A category this app does not know leaves the letter without one.
                transactionCategory = null;
            }
        }
        letter.setTransactionCategory(transactionCategory);
        return letter;
    }

    @Override
    protected List<MailMessage> onResponseOk(JSONObject body) throws JSONException {
        String account = getParams().getLogin();
        List<MailMessage> letters = new ArrayList<>();
        Map<String, List<AttachInformation>> attaches = new LinkedHashMap<>();
        JSONArray array = body.optJSONArray("messages");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            letters.add(toLetter(item, account, folderId));
            attaches.put(item.getString("id"), toAttaches(item.optJSONArray("attaches")));
        }
        // The counts of the account's unpaid bills come with the letters.
        JSONObject unpaid = body.optJSONObject("unpaid_bills");
        if (unpaid != null) {
            new UnpaidBillsStorage(getContext()).save(account, unpaid.optInt("total", -1), unpaid.optInt("subscriptions", -1));
        }
        try {
            Dao<MailMessage, String> dao = OrmContentProvider.getDataBaseHelper(getContext(), MailUriMapper.AUTHORITY)
                    .getDao(MailMessage.class);
            if (offset == 0) {
                DeleteBuilder<MailMessage, String> delete = dao.deleteBuilder();
                delete.where().eq("account", account).and().eq("mFolder", folderId).and().eq("changes", new SelectArg(0));
                delete.delete();
            }
            for (MailMessage letter : letters) {
                MailMessage stored = dao.queryForId(letter.getId());
                if (stored == null || stored.getLocalChangesBitmask() == 0) {
                    dao.createOrUpdate(letter);
                }
            }
            // A meta folder's first page keeps the folder's row of the inbox up to date.
            if (offset == 0 && MetaThreadCategory.from(folderId) != null) {
                new MetaThreadRows(getContext(), account).update(folderId, letters.isEmpty() ? null : letters.get(0).getId());
            }
        } catch (SQLException e) {
            throw new JSONException("Unable to store the letters: " + e.getMessage());
        }
        // Their attachments are downloaded ahead as the precache setting says.
        new PrefetchAttachesCmd(getContext(), account, attaches).execute(Locator.locate(getContext(), RequestArbiter.class));
        return letters;
    }

    /**
     * The attachments a letter of the list names.
     */
    private static List<AttachInformation> toAttaches(JSONArray array) throws JSONException {
        List<AttachInformation> attaches = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject attach = array.getJSONObject(i);
            attaches.add(new Attach(attach.optString("file_id"), attach.optString("part_id"), attach.optString("name"),
                    attach.optString("content_type"), attach.optLong("size")));
        }
        return attaches;
    }
}
