/*
 * Pre-fills the new-mail form from an existing message that is loaded on demand. createContentView
 * wires the retry views and calls readArguments, which decodes the content types and header from
 * the arguments and asks FilledMailViewModel to load the message. The view model reports back
 * through showLoadingDialog, showMessageContent, showLoadingError, showLoadingErrorWithRetry and
 * onLoadingFinished. showMessageContent stores the message, clears its unread flag if it is new
 * and fills the fields through prepareContentData and applyMessageToFields. Subclasses shape the
 * result through processSubject, processBody, getToAddresses, getCcAddresses and isSendEnabled,
 * and isEmptyDraft compares the fields against that same shaped content.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.cmd.database.SelectMailContent.ContentType;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.AttachCloudStock;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.cmd.MarkOperation;
import ru.pelraro.logic.content.EditOperationContextImpl;
import ru.pelraro.logic.content.EditorFactory;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryVirtual;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.share.NewMailParameters;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.SimpleProgressDialog;
import ru.pelraro.ui.fragments.mailbox.newmail.filled.FilledMailViewModel;
import ru.pelraro.ui.writemail.FilledMailActivity;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ArrayUtils;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;

/**
 * Abstract: subclasses must supply isSendEnabled. The class also listens for cc/bcc visibility
 * changes, registered in configureHeader.
 */
@LogConfig(logTag = "FilledMailFragment")
@AndroidEntryPoint
public abstract class FilledMailFragment extends Hilt_FilledMailFragment implements FilledMailViewModel.View,
        NewMailHeaderView.CcBccVisibilityListener{
    private static final Log LOG = Log.getLog(FilledMailFragment.class);
    /**
     * Prefill values computed by prepareContentData. onViewStateRestored may replace subject and
     * body with the user's saved text.
     */
    protected Rfc822Token[] fromTokens;
    protected Rfc822Token[] toTokens;
    protected Rfc822Token[] ccTokens;
    protected String subject;
    protected String body;

    private View retryBlock;
    private View unableToLoadMessage;
    private View retryButton;
    /**
     * Non-null when the view is rebuilt from saved state. applyMessageToFields then leaves the
     * views untouched, so restored edits are not overwritten by the message.
     */
    protected Bundle savedState;
    private FilledMailViewModel viewModel;
    /**
     * Null until showMessageContent runs. isEmptyDraft treats null as an empty draft.
     */
    protected MailMessageContent messageContent;
    private HeaderInfo headerInfo;
    /**
     * Empty until readArguments decodes the arguments. The retry listener reuses the same set.
     */
    private ContentType[] contentTypes = {};

    /**
     * Shows the body again, since showLoadingError hid it, and reloads with the content types from
     * the arguments.
     */
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bodyField.setVisibility(View.VISIBLE);
            loadContent(contentTypes);
        }
    };

    /**
     * A Bundle cannot hold the enum array directly, so the content types go in as their names.
     * readArguments turns them back with toContentTypes. Analytics sees the finished bundle.
     */
    protected static Bundle createArguments(NewMailParameters params,
                                            @NonNull WayToOpenNewEmail newEmailOpenedFrom,
                                            MailAppAnalytics analytics,
                                            ContentType... contentType) {
        Bundle result = new Bundle(2);
        result.putSerializable("extra_new_mail_params", params);
        LOG.d("Create args for fragment: new mail params is " + (params == null ? "null" : "not null"));
        result.putStringArray("extra_content_type_params", toStringNames(contentType));
        NewMailFragment.putOpenedFrom(result, newEmailOpenedFrom);
        analytics.newMailBundleAnalyze(result, false, params);

        return result;
    }

    /**
     * Returns a NewMailFragment carrying the same arguments that createArguments builds.
     */
    public static NewMailFragment newInstance(NewMailParameters params,
                                              @NonNull WayToOpenNewEmail newEmailOpenedFrom,
                                              MailAppAnalytics analytics,
                                              ContentType... contentType) {
        NewMailFragment result = new NewMailFragment();
        result.setArguments(createArguments(params, newEmailOpenedFrom, analytics, contentType));
        return result;
    }

    /**
     * Removes only the first token whose address equals account exactly, so [a, b, a] with account
     * a gives [b, a]. The break is needed because removing from the list inside a for-each loop
     * and then continuing would throw ConcurrentModificationException.
     */
    private static Rfc822Token[] removeAccountToken(Rfc822Token[] tokens, String account) {
        List<Rfc822Token> list = new ArrayList<>(Arrays.asList(tokens));
        for (Rfc822Token token : list) {
            if (token.getAddress().equals(account)) {
                list.remove(token);
                break;
            }
        }
        return list.toArray(new Rfc822Token[list.size()]);
    }

    // Picks the account's own token, looking in to, then cc, then from; if none holds it exactly,
    // the from tokens are returned as they are.
    private static Rfc822Token[] selectReplyAddress(Rfc822Token[] from, Rfc822Token[] to, Rfc822Token[] cc, String account) {
        // Example: to=[x, acc] and cc=[acc] with account acc returns a one-element array holding
        // the token from to, since to is checked before cc.
        if (!containsAccount(to, account) && !containsAccount(cc, account) && !containsAccount(from, account)) {
            return from;
        }
        return new Rfc822Token[]{
                containsAccount(to, account)? to[indexOfAccount(to, account)]:
                        containsAccount(cc, account)? cc[indexOfAccount(cc, account)]:
                                from[indexOfAccount(from, account)]
        };
    }

    /**
     * The loading of the letter ended, also with an error: its progress dialog goes.
     */
    private static void notifyContentLoaded(FilledMailFragment fragment) {
        fragment.dismissLoadingDialog();
    }

    /**
     * Looks the dialog up by the same tag showLoadingDialog uses. Dismissing with state loss
     * allowed lets this run after the state has been saved.
     */
    private void dismissLoadingDialog() {
        ProgressDialogFragment progressDialogFragment =
                (ProgressDialogFragment) getFragmentManager().findFragmentByTag("loading_progress_dialog");
        if (progressDialogFragment != null && progressDialogFragment.isShowing()) {
            progressDialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * The checks are substring matches on the raw recipient string, in this order: the current
     * login, then aliases owned by the current login, then granted folder logins. If none matches,
     * the current login is returned. Example: to "Bob <al@d>" where alias al@d belongs to the
     * current login gives al@d.
     */
    private String findMatchingLogin(@NonNull String to, @NonNull String currentLogin, @NonNull List<Alias> aliases) {
        if(to.contains(currentLogin)) {
            return currentLogin;
        }
        for (Alias alias : aliases) {
            if(to.contains(alias.alias)) {
                if (alias.account.equals(currentLogin)) {
                    return alias.alias;
                }
            }
        }
        for (String folderLogin : FolderGrantsManager.getGrantedLogins()) {
            if (to.contains(folderLogin)) {
                return folderLogin;
            }
        }
        return currentLogin;
    }

    /**
     * Money attachments already on the editor are kept; the message's ones are applied only when
     * none are attached.
     */
    private void applyMoneyAttachments(Collection<AttachMoney> messages) {
        if(!getAttachmentsEditor().isMoneyAttached()) {
            getAttachmentsEditor().setMoneyAttachments(messages);
        }
    }

    /**
     * Exact address comparison; returns the first matching index, or -1.
     */
    private static int indexOfAccount(Rfc822Token[] tokens, String account) {
        for (int i = 0; i < tokens.length; i++) {
            if (tokens[i].getAddress().equals(account)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Becomes the cc field's content. With the reply_all extra set, the account in the sender and
     * no general filter, the result is the original to and cc with the account removed once from
     * each, merged without repeats of to addresses. Otherwise it is the tokens of getCcAddresses.
     */
    private Rfc822Token[] getReplyToRecipients() {
        final boolean replyFromCurrentAccount = getActivity().getIntent().getBooleanExtra("reply_all", false);
        boolean isGeneralFilter = ((FilledMailActivity)getActivity()).isGeneralFilter();
        if (replyFromCurrentAccount && isAccountInFrom() && !isGeneralFilter) {
            Rfc822Token[] to = Rfc822Tokenizer.tokenize(messageContent.getTo()) ;
            Rfc822Token[] cc = Rfc822Tokenizer.tokenize(messageContent.getCC());
            String account = getCurrentLogin();
            cc = removeAccountToken(cc, account);
            return mergeRecipients(removeAccountToken(to, account), cc);
        } else {
            return Rfc822Tokenizer.tokenize(getCcAddresses());
        }
    }

    /**
     * Becomes the to field's content. Under the same condition as getReplyToRecipients it is the
     * account's own token from selectReplyAddress; otherwise it is the tokens of getToAddresses.
     */
    private Rfc822Token[] getFromRecipients() {
        final boolean replyFromCurrentAccount = getActivity().getIntent().getBooleanExtra("reply_all", false);
        boolean isGeneralFilter = ((FilledMailActivity)getActivity()).isGeneralFilter();
        if (replyFromCurrentAccount && isAccountInFrom() && !isGeneralFilter) {
            return selectReplyAddress(
                    Rfc822Tokenizer.tokenize(messageContent.getFromFull()),
                    Rfc822Tokenizer.tokenize(messageContent.getTo()),
                    Rfc822Tokenizer.tokenize(messageContent.getCC()),
                    getCurrentLogin()
            );
        } else {
            return Rfc822Tokenizer.tokenize(getToAddresses());
        }
    }

    private static boolean containsAccount(Rfc822Token[] tokens, String account) {
        return indexOfAccount(tokens, account) != -1;
    }

    /**
     * Substring test of the current login against the message's from value, not a token
     * comparison.
     */
    private boolean isAccountInFrom() {
        String account = getCurrentLogin();
        return messageContent.getFrom().contains(account);
    }

    /**
     * Compares addresses in order and ignores display names. "A <a@x>, b@x" matches "a@x, b@x",
     * but the same two addresses swapped do not.
     */
    private boolean sameAddresses(String user, String original) {
        Rfc822Token[] originalTokens = Rfc822Tokenizer.tokenize(original);
        Rfc822Token[] userTokens = Rfc822Tokenizer.tokenize(user);
        if (originalTokens.length != userTokens.length) {
            return false;
        }
        for (int i = 0; i < originalTokens.length; ++i) {
            if (!originalTokens[i].getAddress().equals(userTokens[i].getAddress())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Results arrive asynchronously through the FilledMailViewModel.View callbacks, not as a
     * return value.
     */
    private void loadContent(ContentType... contentType) {
        viewModel.loadContent(headerInfo, contentType);
    }

    /**
     * Only a header flagged new triggers a request, which asks the view model to apply
     * MarkOperation.UNREAD_UNSET to that message id.
     */
    private void markUnread() {
        if (headerInfo.isNew()) {
            EditorFactory.MailsEditorFactory editorFactory = new EditorFactory.MailsEditorFactory(
                    headerInfo.getMailMessageId(), new EditOperationContextImpl(headerInfo.isNewsletter())
            );
            viewModel.markMail(editorFactory, MarkOperation.UNREAD_UNSET);
        }
    }

    /**
     * Keeps every to token and appends each cc token whose address is not in to. Example: to=[a]
     * and cc=[a, b] gives [a, b]. Repeats within cc itself are not filtered.
     */
    private static Rfc822Token[] mergeRecipients(Rfc822Token[] to, Rfc822Token[] cc) {
        List<Rfc822Token> list = new ArrayList<>(Arrays.asList(to));
        for (Rfc822Token token : cc) {
            if (!containsAccount(to, token.getAddress())) {
                list.add(token);
            }
        }
        return list.toArray(new Rfc822Token[list.size()]);
    }

    /**
     * Needs both the arguments and the account spinner. It returns true only when the matched
     * login is found in the adapter and the spinner is moved to it.
     */
    private boolean selectSenderFromTo() {
        Bundle args = getArguments();
        if (args != null && accountSpinner != null) {
            NewMailParameters parameters = getNewMailParameters(args);
            if(parameters != null) {
                HeaderInfo headerInfo = parameters.getHeaderInfo();
                if (headerInfo != null && !TextUtils.isEmpty(headerInfo.getTo())) {
                    String alias = findMatchingLogin(headerInfo.getTo(), getCurrentLogin(), aliases);
                    final int newPosition = accountAdapter.indexOfLogin(alias);
                    if (newPosition != -1) {
                        accountSpinner.setSelection(newPosition);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * ContentType.valueOf throws IllegalArgumentException for a name that is not a constant.
     */
    private static ContentType[] toContentTypes(String[] contentTypeParams) {
        final ContentType[] array = new ContentType[contentTypeParams.length];
        for (int i = 0; i < array.length; i++) {
            array[i] = ContentType.valueOf(contentTypeParams[i]);
        }
        return array;
    }

    private static String[] toStringNames(ContentType[] contentTypes) {
        String[] names = new String[contentTypes.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = contentTypes[i].name();
        }
        return names;
    }

    /**
     * The tag is shared with dismissLoadingDialog. The target fragment and CANCEL_LOADING route a
     * cancel back to onActivityResult. Committing with state loss allowed avoids an exception
     * after the state has been saved.
     */
    @Override
    public void showLoadingDialog() {
        Fragment loadingProgressDialog = SimpleProgressDialog.newInstance(R.style.TransparentDialog);
        loadingProgressDialog.setTargetFragment(this, RequestCode.CANCEL_LOADING.id());
        getFragmentManager().beginTransaction()
                .add(loadingProgressDialog, "loading_progress_dialog")
                .commitAllowingStateLoss();
    }

    protected String withSignature(String text) {
        return appendSignature(getContext(), text, getCurrentLogin());
    }

    /**
     * Appends the account's signature straight after text with no separator added here, and
     * returns plain text.
     */
    public static String appendSignature(Context context, String text, String currentLogin) {
        SpannableStringBuilder result = new SpannableStringBuilder(text);
        result.append(NewMailFragment.getSignatureText(context, currentLogin));
        return result.toString();
    }

    /**
     * The message-based sender choice is tried only when the parent refresh reports false. When
     * the parent reports true, this returns false.
     */
    @Override
    protected boolean refreshSenders() {
        if (!super.refreshSenders()) {
            return selectSenderFromTo();
        }
        return false;
    }

    /**
     * Each cloud stock item becomes a virtual entry marked for CLOUD upload.
     */
    @NonNull
    protected List<MailAttacheEntry> cloudAttachEntries() {
        List<MailAttacheEntry> attachEntries = new ArrayList<>();
        List<AttachCloudStock> attachCloudStockList = messageContent.getAttachmentsCloudStock();
        for (AttachCloudStock attach : attachCloudStockList) {
            MailAttacheEntry entry = new MailAttacheEntryVirtual(attach);
            entry.setUploadType(UploadType.CLOUD);
            attachEntries.add(entry);
        }
        return attachEntries;
    }

    /**
     * Each entry carries the part id and file id of its source attachment.
     */
    @NonNull
    protected List<MailAttacheEntry> attachmentEntries(Attach.Disposition disposition) {
        List<MailAttacheEntry> attachEntries = new ArrayList<>();
        List<Attach> attachList = messageContent.getAttachList(disposition);

        for (Attach attach : attachList) {
            MailAttacheEntry entry = new MailAttacheEntryVirtual(attach);
            entry.setPartId(attach.getPartId());
            entry.setFileId(attach.getFileId());
            attachEntries.add(entry);
        }
        return attachEntries;
    }

    /**
     * A successful cancel of the loading dialog closes the whole activity. The parent handler
     * still runs afterwards.
     */
    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        if (requestCode == RequestCode.CANCEL_LOADING && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Prefers the account name in the message header; if there is none, the parent's login is
     * used.
     */
    @Override
    @Nullable
    protected String getMailboxLogin() {
        Bundle args = getArguments();
        if (args != null) {
            NewMailParameters parameters = (NewMailParameters) args.getSerializable("extra_new_mail_params");
            if(parameters != null) {
                HeaderInfo headerInfo = parameters.getHeaderInfo();
                if (headerInfo != null && !TextUtils.isEmpty(headerInfo.getAccountName())) {
                    return headerInfo.getAccountName();
                }
            }
        }
        return super.getMailboxLogin();
    }

    /**
     * The tokens shift one field down: from tokens fill the to field, to tokens the cc field, and
     * cc tokens the bcc field, while the combined cc/bcc field gets to plus cc.
     */
    protected void applyMessageToFields() {
        prepareContentData();
        if (savedState == null) {
            addRecipientsToView(fromTokens, toField);
            addRecipientsToView(toTokens, ccField);
            addRecipientsToView(ccTokens, bccField);
            addRecipientsToView(ArrayUtils.concat(toTokens, ccTokens), ccBccField);
            setSubject(processSubject(subject));
            setBody(processBody(body));
            focusTo();
        }
    }

    @Override
    public void onLoadingFinished() {
        // Invalidating the menu makes onPrepareOptionsMenu re-check isSendEnabled now that loading
        // is done.
        dismissLoadingDialog();
        getActivity().invalidateOptionsMenu();
    }

    /**
     * cc tokens always start empty here. Subject and body are stored raw; processSubject and
     * processBody shape them later.
     */
    protected void prepareContentData() {
        fromTokens = getFromRecipients();
        toTokens = getReplyToRecipients();
        ccTokens = new Rfc822Token[0];
        subject = messageContent.getSubject();
        body = messageContent.getBodyPlain();
        updateSenderList();
    }


    // True while the fields and attachments still match the loaded message.
    @Override
    public boolean isEmptyDraft() {
        // The body is compared with the signature appended, mirroring setBody, so an untouched
        // body still counts as unchanged.
        return messageContent == null || (sameAddresses(toField.getAddressesText(), getToAddresses())
                && sameAddresses(ccField.getAddressesText(), getCcAddresses())
                && subjectField.getText().toString().equals(processSubject(subject))
                && bodyField.getText().toString().equals(withSignature(processBody(body)))
                && !getAttachmentsEditor().hasChanges());
    }

    /**
     * Hook for subclasses; returns the body unchanged by default.
     */
    protected String processBody(String body) {
        return body;
    }

    /**
     * Source for the cc-field fallback in getReplyToRecipients and for isEmptyDraft.
     * messageContent must be set.
     */
    protected String getCcAddresses() {
        return messageContent.getCC();
    }

    public HeaderInfo getHeaderInfo() {
        return headerInfo;
    }

    public MailMessageContent getMessageContent() {
        return messageContent;
    }

    @Nullable
    NewMailParameters getNewMailParameters(Bundle args) {
        return (NewMailParameters) args.getSerializable("extra_new_mail_params");
    }

    @Override
    public void showLoadingErrorWithRetry() {
        // Same as showLoadingError, but the retry button is shown as well.
        showLoadingError();
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Source for the to-field fallback in getFromRecipients and for isEmptyDraft. messageContent
     * must be set.
     */
    protected String getToAddresses() {
		return messageContent.getTo();
	}

    @Override
    public void showLoadingError() {
        // Closes the loading dialog, hides the body and shows the retry block and error text. The
        // retry button itself stays as it was.
        notifyContentLoaded(this);
        bodyField.setVisibility(View.GONE);
        retryBlock.setVisibility(View.VISIBLE);
        unableToLoadMessage.setVisibility(View.VISIBLE);
    }

    protected String processSubject(String subject) {
        return subject;
    }

    protected abstract boolean isSendEnabled();

    @Override
    protected void configureHeader(NewMailHeaderView newMailHeaderView) {
        super.configureHeader(newMailHeaderView);
        // Registering here is what makes onVisibilityChanged receive cc/bcc visibility changes.
        newMailHeaderView.setCcBccVisibilityListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // readArguments calls loadContent on this view model, so it must exist before
        // createContentView runs.
        viewModel = ViewModelObtainerKt.obtainViewModel(this, FilledMailViewModel.class, this, getDefaultViewModelProviderFactory());
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem sendMenuItem = menu.findItem(R.id.toolbar_action_send);
        // The send action is enabled only as far as the subclass's isSendEnabled allows.
        sendMenuItem.setEnabled(isSendEnabled());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keeps the user's edits; onViewStateRestored reads them back into subject and body.
        outState.putString("body", bodyField.getText().toString());
        outState.putString("subject", subjectField.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // The current values are kept when a key is absent.
            subject = savedInstanceState.getString("subject", subject);
            body = savedInstanceState.getString("body", body);
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        // When the separate cc and bcc fields are hidden, the combined field is rebuilt from their
        // current recipients, cc first and then bcc.
        if (!isVisible && ccField != null && bccField != null) {
            ccBccField.clearRecipients();
            ArrayList<Rfc822Token> ccBccList = new ArrayList<>();
            ccBccList.addAll(ccField.getRecipients());
            ccBccList.addAll(bccField.getRecipients());
            addRecipientsToView(ccBccList.toArray(new Rfc822Token[ccBccList.size()]), ccBccField);
        }
    }

    protected void readArguments(Bundle savedInstanceState) {
        NewMailParameters newMailParameters = (NewMailParameters) getArguments().getSerializable("extra_new_mail_params");
        // The content types are decoded before the null check, so they are set even when no load
        // starts. With null params, headerInfo stays unset and nothing is requested.
        contentTypes = toContentTypes(getArguments().getStringArray("extra_content_type_params"));
        if (newMailParameters == null) {
            LOG.e("New mail params are null!");
            return;
        }
        headerInfo = newMailParameters.getHeaderInfo();
        loadContent(contentTypes);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored before the parent builds the view, so applyMessageToFields can see whether the
        // state is being restored.
        savedState = savedInstanceState;
        View view = super.createContentView(inflater, container, savedInstanceState);
        retryBlock = view.findViewById(R.id.retry_block);
        unableToLoadMessage = view.findViewById(R.id.unable_to_load_message);
        retryButton = view.findViewById(R.id.retry);
        // Retry UI starts hidden. readArguments comes last so every view exists before any load
        // callback can touch it.
        unableToLoadMessage.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        retryButton.setOnClickListener(retryClickListener);

        readArguments(savedInstanceState);
        return view;
    }

    protected void applyAttachments() {
        // Only ATTACHMENT-disposition parts are used, plus cloud items when that feature is
        // enabled. Listeners are notified once after money attachments are applied.
        List<MailAttacheEntry> entries = attachmentEntries(Attach.Disposition.ATTACHMENT);
        if (isCloudAttachmentsEnabled()) {
            entries.addAll(cloudAttachEntries());
        }
        getAttachmentsEditor().setAttachments(entries);

        applyMoneyAttachments(messageContent.getAttachMoney());
        onAttachmentsChanged();
    }

    @Override
    public void showMessageContent(MailMessageContent content) {
        // Clears any earlier error state, then stores the content before markUnread and
        // applyMessageToFields read it.
        bodyField.setVisibility(View.VISIBLE);
        retryBlock.setVisibility(View.GONE);
        unableToLoadMessage.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        messageContent = content;
        markUnread();
        applyMessageToFields();
    }

    protected void setBody(String text) {
        // The signature is appended to every body set through here, which isEmptyDraft relies on.
        bodyField.setText(withSignature(text), TextView.BufferType.SPANNABLE);
    }

    protected void focusTo() {
        toField.requestFocus();
    }

    protected void setSubject(String subject) {
        subjectField.setText(subject);
    }

    protected void updateSenderList() {
        // With money attachments present, the sender accounts are synced; otherwise the sender
        // list is cleared.
        if(hasMoneyAttachments()) {
            syncSenderAccounts();
        } else {
            clearSenderList();
        }

    }
}
