/*
 * Runs a server-side mail search for one page of results and saves the letters found into the mail
 * database. buildRequestBody turns the search fields into request parameters, adding folder and
 * dates only when they apply. onResponseOk converts each returned item with the folder mails
 * converter and writes each letter with createOrUpdate. A letter found again replaces its stored
 * row instead of failing. The page size comes from the folder mails command, so search pages and
 * folder pages are the same length.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.OrmContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailboxSearch;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.VirtualFoldersContainer;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Searches the letters of the account on the server (method messages/search): the words of the
 * search in a letter's subject, text, sender or recipients, narrowed by its sender, recipient,
 * subject, folder, dates (the end date's whole day) and flags. One page of the letters found, from
 * the offset, joins the mail cache, where the search list reads them; the OK status holds them.
 */
public class SearchMailsCmd extends NetworkCommand<ServerCommandEmailParams, List<MailMessage>> {

    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final MailboxSearch search;
    /**
     * Index of the first result wanted. The next page is asked for with offset plus the page size.
     */
    private final int offset;

    public SearchMailsCmd(Context context, MailboxContext mailboxContext, MailboxSearch search, int offset) {
        super(context, new ServerCommandEmailParams(MailboxContextUtil.getAccountInfo(mailboxContext,
                CommonDataManager.getInstance(context)), MailboxContextUtil.getFolderState(mailboxContext)));
        this.search = search;
        this.offset = offset;
    }

    @Override
    protected String getMethod() {
        return "messages/search";
    }

    @Override
    protected JSONObject buildRequestBody() throws JSONException {
        // A missing search text is sent as an empty query. putOpt leaves out any key whose value
        // is null, so unset filters are not sent at all.
        JSONObject body = super.buildRequestBody()
                .put("query", search.getSearchText() != null ? search.getSearchText() : "")
                .putOpt("from", search.getFrom())
                .putOpt("to", search.getTo())
                .putOpt("subject", search.getSubject())
                .putOpt("unread", search.getUnread())
                .putOpt("flagged", search.getFlagged())
                .putOpt("attach", search.getWithAttachments())
                .put("offset", offset)
                .put("limit", LoadFolderMailsCmd.PAGE_SIZE);
        // Virtual folders are not sent, since they are not real server folders. With no folder or
        // a virtual one, the search covers the whole account.
        if (search.getMailBoxFolder() != null && !VirtualFoldersContainer.isVirtualFolder(search.getMailBoxFolder())) {
            body.put("folder", search.getMailBoxFolder().getId());
        }
        // Dates go out only as a pair. A begin date without an end date, or the other way round,
        // is ignored.
        if (search.getBeginDate() != null && search.getEndDate() != null) {
            // The end is moved to the last millisecond of its day. An end time of 1,000,000,000 ms
            // becomes 1,000,000,000 + 86,400,000 − 1 = 1,086,399,999.
            body.put("begin", search.getBeginDate().getDate().getTime())
                    .put("end", search.getEndDate().getDate().getTime() + DAY_MS - 1);
        }
        return body;
    }

    @Override
    protected List<MailMessage> onResponseOk(JSONObject body) throws JSONException {
        String account = getParams().getLogin();
        List<MailMessage> letters = new ArrayList<>();
        JSONArray array = body.optJSONArray("messages");
        // A missing messages array gives an empty list, which is still returned as OK.
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // The folder comes from each item, since results can span folders. A missing folder
            // gives 0.
            letters.add(LoadFolderMailsCmd.toLetter(item, account, item.optLong("folder")));
        }
        try {
            Dao<MailMessage, String> dao = OrmContentProvider.getDataBaseHelper(getContext(), MailUriMapper.AUTHORITY)
                    .getDao(MailMessage.class);
            for (MailMessage letter : letters) {
                dao.createOrUpdate(letter);
            }
        } catch (SQLException e) {
            // A database error is reported as a JSONException, the only checked exception this
            // method declares.
            throw new JSONException("Unable to store the letters: " + e.getMessage());
        }
        return letters;
    }
}
