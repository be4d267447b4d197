/*
 * Composes a new mail message inside an Android fragment. It wires the To, Cc, Bcc and combined
 * Cc/Bcc recipient fields, the subject, an emoji-capable body, an attachment gallery, an account
 * chooser and send-time scheduling, then copies them into send parameters. Sending, draft saving,
 * photo capture and attachment scaling are handed to NewMailPresenter, and adding files is handed
 * to AddAttachmentsPresenter. Both reach the screen again through the View interfaces this class
 * implements. Results from the address book, the pickers, the camera, the money screen and dialogs
 * come back through onActivityResult, keyed by RequestCode. Every AttachmentsEditor change flows
 * into onAttachmentsChanged, which recomputes upload types and refreshes the gallery, the error
 * label and schedule availability.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.DocumentsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.CallSuper;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;
import com.nobu_games.android.view.web.MailMessageContainer;

import dagger.hilt.android.AndroidEntryPoint;

import github.ankushsachdeva.emojicon.EmojiEditText;
import github.ankushsachdeva.emojicon.EmojiTabChangeListener;
import github.ankushsachdeva.emojicon.EmojiconPopupDelegate;
import github.ankushsachdeva.emojicon.EmojiconsPopup;
import github.ankushsachdeva.emojicon.OnStickerInsertedListener;
import github.ankushsachdeva.emojicon.Sticker;
import github.ankushsachdeva.emojicon.StickersReplacer;
import github.ankushsachdeva.emojicon.TabType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.Predicate;
import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.LogEvaluator;
import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.attachments.AddAttachmentsPresenter;
import ru.pelraro.auth.BaseToolbarActivity;
import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.config.translations.TextSetterCompat;
import ru.pelraro.data.contact.ContactsProvider;
import ru.pelraro.data.entities.Alias;
import ru.pelraro.data.entities.ArrayAdapterEntityMapper;
import ru.pelraro.data.entities.AttachMoney;
import ru.pelraro.data.entities.DraftType;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.glasha.utils.FolderGrantsManager;
import ru.pelraro.logic.addressbook.ExcludableEmailAdapter;
import ru.pelraro.logic.cmd.CalcImageAttachSizes;
import ru.pelraro.logic.cmd.attachments.ProgressData;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.ActionBuilder;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.logic.content.MailAttacheMoney;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.logic.content.MessageContentEntityImpl;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.ProgressDetachable;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.logic.content.UploadType;
import ru.pelraro.logic.content.impl.ActionBuilderImpl;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.converter.MoneyToViewModelConverter;
import ru.pelraro.logic.mailboxquotas.SharedPrefMailQuotasStorage;
import ru.pelraro.logic.sendmessage.SendMailService;
import ru.pelraro.logic.share.impl.AttachEntryFactory;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.portal.Features;
import ru.pelraro.portal.features.CloudPickerFeature;
import ru.pelraro.registration.ui.FocusViewRunnable;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarUpdaterImpl;
import ru.pelraro.ui.CancelMoneyTransactionDialog;
import ru.pelraro.ui.OnBackPressedCallback;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.addressbook.AddressBookActivity;
import ru.pelraro.ui.addressbook.PermissionedAddressbookAutoCompleteAdapter;
import ru.pelraro.ui.datepicker.DateTimePickerDialog;
import ru.pelraro.ui.dialogs.AlertResultReceiverDialog;
import ru.pelraro.ui.dialogs.ProgressDialogFragment;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.ScaleImageAttachesDialog;
import ru.pelraro.ui.dialogs.ScaleImageAttachesProgressDialog;
import ru.pelraro.ui.fragments.AttachMoneyViewModel;
import ru.pelraro.ui.fragments.ShowCounter;
import ru.pelraro.ui.fragments.ShowCounters;
import ru.pelraro.ui.fragments.adapter.AccountChooserSpinnerAdapter;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachableEntity;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditAdapter;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;
import ru.pelraro.ui.fragments.adapter.AttachmentsInReadMailDecorator;
import ru.pelraro.ui.fragments.adapter.BaseAttachmentsAdapter;
import ru.pelraro.ui.fragments.mailbox.PerformanceMonitor;
import ru.pelraro.ui.fragments.mailbox.SimpleAnimation;
import ru.pelraro.ui.fragments.mailbox.newmail.clipboard.NewMailClipboardDelegate;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.AnimatedViewSwitcher;
import ru.pelraro.ui.fragments.mailbox.newmail.filepicker.FilePickerFragment;
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.NewMailPresenter;
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.NewMessageSendingStrategy;
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.ScaleDialogData;
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.ScheduleSendEvaluator;
import ru.pelraro.ui.fragments.mailbox.newmail.presenter.SendingMessageStrategy;
import ru.pelraro.ui.fragments.settings.AccountAvatarAndNameFragment;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.GetPhotoFromCamera;
import ru.pelraro.ui.fragments.settings.PhotoActionInterface;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarConfiguration;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManager;
import ru.pelraro.ui.fragments.view.toolbar.base.ToolbarManagerResolver;
import ru.pelraro.ui.snackbar.MailSnackbarUpdaterImpl;
import ru.pelraro.uikit.dialog.AlertDialog;
import ru.pelraro.uikit.view.ErrorTextView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.ContextResourceProvider;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.UtilExtensionsKt;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;
import ru.pelraro.view.letterview.EditableLetterView;

@LogConfig(logLevel = Level.D, logTag = "NewMailFragment")
@AndroidEntryPoint
public class NewMailFragment
    extends Hilt_NewMailFragment
    implements OnBackPressedCallback, PhotoActionInterface, DateTimePickerDialog.DateTimePickerObserver,
        CompoundLetterView.OnTextChangedListener, SnackbarUpdater, NewMailClipboardDelegate.ClipboardSuggestsCallback,
        AddAttachmentsPresenter.View, NewMailPresenter.View {

    private static final Log log = Log.getLog(NewMailFragment.class);
    /**
     * Argument key under which newInstance stores the cloud files tag. onCreate reads it back and
     * passes it to the attachments presenter.
     */
    private static final String CLOUD_FILES_TAG_KEY = "cloud_files_tag";
    /**
     * Argument key for the WayToOpenNewEmail name. The same string is reused as the analytics
     * attribute key in logSendEvent.
     */
    private static final String OPENED_FROM_KEY = "opened_from";
    protected CompoundLetterView toField;
    protected CompoundLetterView ccField;
    protected CompoundLetterView bccField;
    /**
     * Combined Cc/Bcc field. It is set up with its right view hidden and no focus listener, and
     * copy-to-self puts the login here as well as in bccField.
     */
    protected CompoundLetterView ccBccField;
    protected EditText subjectField;
    private AttachmentsEditor attachmentsEditor;
    protected EmojiEditText bodyField;
    private AlertDialog attachmentsAlertDialog;
    private boolean firstRecipientAdaptersSetup = true;
    @Nullable
    protected Spinner accountSpinner;
    protected ToolbarManager toolbarManager;
    protected AccountChooserSpinnerAdapter accountAdapter;
    protected CommonDataManager dataManager;
    /**
     * Signature text that createContentView writes into the body when the view is built.
     */
    protected String initialBody;
    private MailMessageContainer messageContainer;
    private RelativeLayout rootView;
    private ErrorTextView attachCountLabel;
    private BaseAttachmentsAdapter attachmentsAdapter;
    private ScaleImageAttachesProgressDialog scaleProgressDialog;
    /**
     * Path of the photo the camera writes. onPhotoPathSelected sets it, it is kept across
     * recreation under new_photo_file_path, and attachCapturedPhoto attaches the file found there.
     */
    private String photoFilePath;
    /**
     * Obtained in onResume before the recipient adapters are rebuilt, and passed to every adapter
     * that createRecipientAdapter makes.
     */
    private ShowCounter showCounter;
    /**
     * Epoch milliseconds preselected in the date picker. When a time is chosen, it is also passed
     * to ScheduleSendEvaluator as the third value.
     */
    private long selectedScheduleTime;
    /**
     * Cached result of isScheduleFeatureEnabled. refreshScheduleIfChanged recomputes it and clears
     * sendDate whenever the value flips.
     */
    private boolean scheduleEnabled;

    /**
     * Filled by onAliasesLoaded. Any entry makes hasMultipleSenders true, which switches the title
     * to the account spinner, and syncSenderAccounts offers the aliases of the current login as
     * senders.
     */
    protected final List<Alias> aliases = new ArrayList<>();
    protected NewMailSenderDelegate senderDelegate;

    /**
     * Configured in setupEmojiPanel with the body field, the container and several listeners.
     * onDestroyView passes null for two of the listeners set there.
     */
    private final EmojiconPopupDelegate emojiPopupDelegate = new EmojiconPopupDelegate();
    /**
     * Holds the current autocomplete adapter of each recipient field. setupRecipientAdapter swaps
     * the old adapter for the new one, and handleContactChosen excludes a chosen email in all of
     * them.
     */
    private final List<ExcludableEmailAdapter> excludableAdapters = new ArrayList<>();

    /**
     * Set only at the end of createContentView. onResume and onDestroyView skip their view work
     * while it is false, so they never touch views that were not built.
     */
    private boolean viewCreated = false;
    /**
     * Set by the presenter through setSendInProgress. While it is true, trySend ignores further
     * send taps, so one message is not enqueued twice.
     */
    private boolean sendInProgress = false;
    private NewMailPresenter presenter;
    private LinearLayout scheduleLayout;
    private TextView scheduleTimeLabel;
    private View scheduleButton;
    @Nullable
    private String stickerPackName;
    @Nullable
    private Date sendDate;
    private NewMailConfiguration configuration;
    private AddAttachmentsPresenter attachPresenter;
    /**
     * Quota values for the current login. When hasQuotas is true, they replace the fixed byte
     * limit in updateUploadTypes and onScaleDialogRequested, and they enable the total and cloud
     * checks.
     */
    private SharedPrefMailQuotasStorage quotasStorage;

    /**
     * Moves focus to the view named by the field's next-focus-down id. The id -1 means none is
     * set, so nothing happens. Posting FocusViewRunnable to the target defers the focus change
     * until the target's queue runs.
     */
    private EditableLetterView.OnNextKeyListener nextKeyListener = new EditableLetterView.OnNextKeyListener() {
        @Override
        public void onNextKey(View view) {
            int nextView = view.getNextFocusDownId();
            if (nextView != -1) {
                View nextFocus = getView().findViewById(nextView);
                if (nextFocus != null) {
                    nextFocus.post(new FocusViewRunnable(nextFocus));
                }
            }
        }
    };

    /**
     * Each icon listener opens the address book with its own field's request code.
     * onActivityResult uses that code to decide which field receives the chosen address.
     */
    private CompoundLetterView.IconClickListener toIconListener = new CompoundLetterView.IconClickListener() {
        @Override
        public void onIconClick() {
            openAddressBook(RequestCode.SELECT_ADDRESS_FOR_TO_FIELD);
        }
    };
    private CompoundLetterView.IconClickListener ccIconListener = new CompoundLetterView.IconClickListener() {
        @Override
        public void onIconClick() {
            openAddressBook(RequestCode.SELECT_ADDRESS_FOR_CC_FIELD);
        }
    };
    private CompoundLetterView.IconClickListener bccIconListener = new CompoundLetterView.IconClickListener() {
        @Override
        public void onIconClick() {
            openAddressBook(RequestCode.SELECT_ADDRESS_FOR_BCC_FIELD);
        }
    };
    private CompoundLetterView.IconClickListener ccBccIconListener = new CompoundLetterView.IconClickListener() {
        @Override
        public void onIconClick() {
            openAddressBook(RequestCode.SELECT_ADDRESS_FOR_CC_BCC_FIELD);
        }
    };

    /**
     * Removes the tapped gallery item according to its type. A file entry goes through the editor,
     * whose change listener then refreshes the UI. A money item goes through
     * removeMoneyAttachment, which may ask for confirmation first.
     */
    private BaseAttachmentsAdapter.DeleteAttachmentCallback deleteAttachCallback = new BaseAttachmentsAdapter.DeleteAttachmentCallback() {
        @Override
        public void onDeleteAttachment(int position) {
            AttachableEntity attach = attachmentsAdapter.getItemAt(position);
            if (attach instanceof MailAttacheEntry) {
                attachmentsEditor.removeAttachment((MailAttacheEntry) attach);
            } else if (attach instanceof MailAttacheMoney) {
                removeMoneyAttachment((MailAttacheMoney) attach);
            }
            MailAppDependencies.analytics(getContext()).editMessageAction("RemoveAttach");
        }
    };

    /**
     * Routes every AttachmentsEditor change into onAttachmentsChanged. It has to be set on each
     * new editor instance, which is why restoreAttachmentsEditor sets it again after replacing the
     * editor.
     */
    private final AttachmentsEditor.OnAttachChangedListener attachChangedListener = new AttachmentsEditor.OnAttachChangedListener() {
        @Override
        public void onAttachChanged() {
            onAttachmentsChanged();
        }
    };
    /**
     * Kept in a field so that onDestroyView can remove this same instance from the body.
     */
    private TextWatcher bodyTextWatcher = new WebviewRelayoutTextWatcher();
    private AnimatedViewSwitcher emojiToggleSwitcher;
    private ImageButton emojiToggleButton;
    private NewMailClipboardDelegate clipboardDelegate;
    private RecyclerView attachmentsGallery;
    private SnackbarUpdaterImpl snackbarUpdater;

    /**
     * Reads the opened-from name from the arguments. A missing or empty name, or a null result
     * from WayToOpenNewEmail.from, falls back to OTHER, so callers always get a value.
     */
    @NotNull
    private WayToOpenNewEmail getOpenedFrom() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            String from = arguments.getString(OPENED_FROM_KEY);
            if (!TextUtils.isEmpty(from)) {
                WayToOpenNewEmail wayToOpenNewEmail = WayToOpenNewEmail.from(from);
                if (wayToOpenNewEmail != null) {
                    return wayToOpenNewEmail;
                }
            }
        }
        return WayToOpenNewEmail.OTHER;
    }

    /**
     * Copied into the send parameters by fillSendParams. It is null here because this fragment
     * composes a fresh message.
     */
    @Nullable
    protected DraftType getDraftType() {
        return null;
    }

    public SendMessageType getSendMessageType() {
        return SendMessageType.NEW_MAIL;
    }

    /**
     * HIDE_NOT_ALWAYS leaves the keyboard open if the user explicitly forced it open.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean isPermissionGranted(@NonNull Permission permission) {
        return permission.isGranted(requireContext());
    }

    @Override
    public boolean isPermissionPermanentlyDenied(@NonNull Permission permission) {
        return permission.cannotBeRequested(requireActivity());
    }

    /**
     * The permission's description resource is used as a format string, with the mail app label as
     * its single argument. The result is shown as an error report.
     */
    @Override
    public void showPermissionRationale(@NonNull Permission permission) {
        String appLabel = getString(R.string.app_label_mail);
        String message = String.format(getString(permission.getDescription()), appLabel);
        AppReporter.from(requireContext())
                .builder()
                .message(message)
                .asError()
                .show();
    }

    @Override
    @NonNull
    public ActionBuilder<?> createActionBuilder() {
        Context context = requireContext();
        CommonDataManager dataManager = CommonDataManager.from(context);
        return new ActionBuilderImpl<>(context, dataManager);
    }

    /**
     * Adds the recipients type, send type and opened-from keys to attrs before enqueuing the
     * analytics event. Overrides must call super, as CallSuper requires, or these keys are lost.
     * The funnel event fires only for a send to oneself from the popup.
     */
    @CallSuper
    protected void logSendEvent(Map<String, String> attrs, SendMessageParams params) {
        String recipientsType = getRecipientsType(params);
        attrs.put("recipients_type", recipientsType);
        attrs.put("type", getSendMessageType().getAnalyticsName());
        WayToOpenNewEmail openedFrom = getOpenedFrom();
        attrs.put(OPENED_FROM_KEY, openedFrom.getAnalyticsName());
        if (isSelfOnlyFromPopup(recipientsType, openedFrom)) {
            MailAppDependencies.analytics(getContext()).newEmailPopupEmailToMyselfFunnelEvent();
        }
        MailAppDependencies.analytics(getContext()).messageSendEnqueue(attrs);
    }

    /**
     * True only when every non-empty To address matched the login, and the screen was opened from
     * the email-to-myself popup.
     */
    private boolean isSelfOnlyFromPopup(String recipientsType, WayToOpenNewEmail openedFrom) {
        return "current_only".equals(recipientsType)
                && openedFrom == WayToOpenNewEmail.NEW_EMAIL_POPUP_EMAIL_TO_MYSELF;
    }

    /**
     * Classifies the To addresses by checking whether each one contains the login as a substring,
     * not by equality. With login L, a To holding L and one other address gives
     * current_and_others, and a To holding only L gives current_only. An empty To sets neither
     * flag and falls through to others_only.
     */
    private String getRecipientsType(SendMessageParams sendParams) {
        Rfc822Token[] tokens = Rfc822Tokenizer.tokenize(sendParams.getTo());
        boolean hasOthers = false;
        boolean hasSelf = false;
        for (Rfc822Token token : tokens) {
            if (!TextUtils.isEmpty(token.getAddress())) {
                if (token.getAddress().contains(sendParams.getLogin())) {
                    hasSelf = true;
                } else {
                    hasOthers = true;
                }
            }
        }
        if (hasOthers && hasSelf) {
            return "current_and_others";
        } else if (hasSelf) {
            return "current_only";
        } else {
            return "others_only";
        }
    }

    /**
     * Builds the date picker with now as the earliest allowed date and with the schedule
     * configuration's default tab. The preselected time is the current sendDate when a schedule
     * exists. Otherwise it is now plus the configured default delay in minutes.
     */
    protected void showDateTimePicker() {
        final DateTimePickerDialog dateDialog = new DateTimePickerDialog();
        dateDialog.setMinDate(new Date());
        Configuration.Schedule schedule = Locator.from(getContext())
                .locate(ConfigurationRepository.class)
                .getConfiguration()
                .getScheduleConfig();
        // TimeUnit.SECONDS.toMillis(60) is one minute in milliseconds, so a default delay of 30
        // adds 1,800,000 ms to the current time. The value is also kept for the analytics
        // evaluation in onScheduleSelected.
        selectedScheduleTime = isScheduled() ?
                sendDate.getTime() : new Date().getTime() + schedule.getDefaultDelayMinutes() * TimeUnit.SECONDS.toMillis(60L);
        Bundle arguments = new Bundle();
        arguments.putInt("startDayOfWeek", Calendar.getInstance().getFirstDayOfWeek());
        arguments.putInt("themeResource", R.style.CaldroidMailApp);
        arguments.putBoolean("squareTextViewCell", false);
        arguments.putString("default_tab_name", schedule.getDefaultTabName());
        arguments.putLong("selected_time", selectedScheduleTime);
        dateDialog.setArguments(arguments);
        // The tag lookup keeps a second picker from being stacked on top of one that is already
        // showing, for example after a double tap.
        if (getFragmentManager().findFragmentByTag("DATE_TIME_PICKER_DIALOG") == null) {
            dateDialog.show(getFragmentManager(), "DATE_TIME_PICKER_DIALOG");
        }
    }

    @Override
    public void onActivityResult(RequestCode reqCode, int resultCode, Intent data) {
        // Persistable URI grants are taken first, so documents picked in another app stay readable
        // beyond this activity's lifetime, before any branch below reads them.
        if (resultCode == Activity.RESULT_OK) {
            takePersistableUriPermissions(data);
            switch (reqCode) {
                case SELECT_ADDRESS_FOR_TO_FIELD:
                case SELECT_ADDRESS_FOR_CC_FIELD:
                case SELECT_ADDRESS_FOR_BCC_FIELD:
                case SELECT_ADDRESS_FOR_CC_BCC_FIELD:
                    handleAddressSelected(reqCode, data);
                    break;
                case GET_ATTACH_FROM_FILE_BROWSER:
                    // The file browser returns an ArrayList of paths under EXT_FILE_SET. The
                    // gallery branch below gets a LinkedHashSet under the same key, so the two
                    // cases read the extra differently.
                    ArrayList<String> paths = data.getStringArrayListExtra("EXT_FILE_SET");
                    if (paths != null) {
                        attachPresenter.onFilesSelected(paths);
                    }
                    break;
                case GET_ATTACH_FROM_ANOTHER_APP:
                    attachPresenter.onAppAttachSelected(data);
                    break;
                case GET_ATTACH_FROM_GALLERY_BROWSER:
                    LinkedHashSet pathSet = (LinkedHashSet) data.getSerializableExtra("EXT_FILE_SET");
                    if (pathSet != null && !pathSet.isEmpty()) {
                        // Copying into a list keeps the selection order that the LinkedHashSet
                        // preserved.
                        ArrayList galleryPaths = new ArrayList(pathSet);
                        attachPresenter.onGalleryFilesSelected(galleryPaths);
                    }
                    break;
                // An OK from the save-draft dialog starts the draft flow, which checks for invalid
                // money and then asks for attachment scaling before saving.
                case SAVE_DRAFT:
                    saveDraftWithScaling();
                    break;
                case TAKE_PHOTO:
                    presenter.onPhotoTaken();
                    break;
                case GET_ATTACH_FROM_CLOUD:
                    addCloudAttachment(data);
                    break;
                case GET_ATTACH_FROM_MINI_CLOUD:
                    attachMiniCloudFile(data);
                    break;
                case ATTACH_MONEY:
                    // Adding money can disable scheduling, because isScheduleFeatureEnabled
                    // requires no money, so the schedule is rechecked. The sender list is then
                    // narrowed to the current login, its aliases and the granted accounts.
                    addMoneyAttachment((AttachMoney) data.getParcelableExtra("money_result"));
                    refreshScheduleIfChanged();
                    syncSenderAccounts();
                    break;
                case CANCEL_TRANSACTION:
                    clearMoneyAttachments();
                    break;
                default:
                    break;
            }
        }

        // A result code of -2 from the money screen is reported as a network error. The activity's
        // snackbar host is used when it has one; otherwise no updater is passed.
        if (resultCode == -2 && reqCode == RequestCode.ATTACH_MONEY) {
            FragmentActivity activity = getActivity();
            SnackbarUpdater snackbarUpdater = activity instanceof SnackbarUpdater ? (SnackbarUpdater) activity : null;
            AppReporter.from(getContext())
                    .builder()
                    .snackbarUpdater(snackbarUpdater)
                    .messageRes(R.string.network_error)
                    .asError()
                    .show();
        }

        // Declining or cancelling the save-draft dialog closes the screen without saving, and
        // first cancels any pending money transaction.
        if (resultCode != Activity.RESULT_OK) {
            switch (reqCode) {
                case SAVE_DRAFT:
                    closeWithoutSaving();
                    break;
                default:
                    break;
            }
        }

        // Scale dialog results are handled whatever the resultCode. The scaled entries replace the
        // originals, and then the draft is saved or the message is sent, depending on which flow
        // asked for scaling.
        if (data != null && data.hasExtra("extra_scaled_attachments")) {
            List scaledAttachments = (List) data.getSerializableExtra("extra_scaled_attachments");

            switch (reqCode) {
                case SELECT_DRAFT_SCALE:
                    attachmentsEditor.replaceScaledAttachments(scaledAttachments);
                    saveDraft();
                    break;
                case SELECT_SCALE:
                    attachmentsEditor.replaceScaledAttachments(scaledAttachments);
                    doSend();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The address book reports either a chosen contact or the mail-to-myself shortcut. A missing
     * or unknown action is ignored.
     */
    private void handleAddressSelected(RequestCode reqCode, Intent data) {
        String userAction = data.getStringExtra("user_action");
        if (userAction != null) {
            switch (userAction) {
                case "contact_chosen":
                    handleContactChosen(reqCode, data);
                    break;
                case "mail_to_myself_clicked":
                    addSelfRecipient(reqCode);
                    break;
            }
        }
    }

    /**
     * Uses the part before the first @ as the display name, so name@host becomes a bubble labelled
     * name. An address with no @, or with @ as its first character, adds nothing.
     */
    private void addSelfRecipient(RequestCode reqCode) {
        String self = senderDelegate.getFrom();
        int atPos = self.indexOf("@");
        if (atPos > 0) {
            addBubbleToField(new EmailBubble(self, self.substring(0, atPos)), reqCode);
        }
    }

    /**
     * Excludes the email in every recipient adapter so that it is no longer suggested. It then
     * adds a bubble labelled with the display name, or with the email when the name is empty.
     */
    private void handleContactChosen(RequestCode reqCode, Intent data) {
        String contactEmail = data.getStringExtra("contact_email");
        String contactDisplayName = data.getStringExtra("contact_display_name");
        if (contactEmail != null && !TextUtils.isEmpty(contactEmail)) {
            for (ExcludableEmailAdapter adapter : getExcludableAdapters()) {
                adapter.exclude(contactEmail);
            }
            addBubbleToField(new EmailBubble(contactEmail, TextUtils.isEmpty(contactDisplayName) ? contactEmail : contactDisplayName), reqCode);
        }
    }

    /**
     * Routes the bubble to a field chosen by the request code. Codes that are not
     * address-selection codes are ignored.
     */
    private void addBubbleToField(EmailBubble bubble, RequestCode reqCode) {
        switch (reqCode) {
            case SELECT_ADDRESS_FOR_TO_FIELD:
                toField.addBubble(bubble);
                toField.requestFocus();
                break;
            case SELECT_ADDRESS_FOR_CC_FIELD:
                ccField.addBubble(bubble);
                ccField.requestFocus();
                break;
            case SELECT_ADDRESS_FOR_BCC_FIELD:
                bccField.addBubble(bubble);
                bccField.requestFocus();
                break;
            case SELECT_ADDRESS_FOR_CC_BCC_FIELD:
                ccBccField.requestFocus();
                ccField.addBubble(bubble);
                break;
            default:
                break;
        }
    }

    static void putCloudFilesTag(@NotNull Bundle arguments, @Nullable String tag) {
        arguments.putString(CLOUD_FILES_TAG_KEY, tag);
    }

    /**
     * Stores the enum constant's name, which getOpenedFrom parses back through
     * WayToOpenNewEmail.from.
     */
    static void putOpenedFrom(@NotNull Bundle arguments, @NonNull WayToOpenNewEmail wayToOpenNewEmail) {
        arguments.putString(OPENED_FROM_KEY, wayToOpenNewEmail.name());
    }

    /**
     * Turns a cloud picker result into attachment entries and adds them like any other attachment.
     */
    private void addCloudAttachment(Intent data) {
        showAttachments(AttachEntryFactory.createFromCloudResult(getContext(), data));
    }

    /**
     * Does nothing once the fragment is no longer added, because requireContext would throw. The
     * entries already present are passed to the factory together with the new paths.
     */
    private void attachFiles(String... absPaths) {
        if (isAdded()) {
            ArrayList<MailAttacheEntry> existing = attachmentsEditor.getAttachmentEntries();
            showAttachments(AttachEntryFactory.createFromFiles(requireContext().getContentResolver(), Arrays.asList(absPaths), existing));
        }
    }

    /**
     * Returns quietly when the cloud picker feature is not available, or when its result carries
     * no path.
     */
    private void attachMiniCloudFile(Intent data) {
        CloudPickerFeature cloudPickerFeature = Features.Companion.get(CloudPickerFeature.class);
        if (cloudPickerFeature == null) {
            return;
        }
        String path = cloudPickerFeature.extractResult(data);
        if (path == null) {
            return;
        }
        attachPresenter.attachCloudFiles(path);
    }

    /**
     * Collects the URIs from ClipData for multi-select results, or the single data URI otherwise.
     * Only document URIs from an intent that offered a persistable grant are kept, and only with
     * the read and write bits that intent actually granted. For example, flags with READ and
     * PERSISTABLE but not WRITE take a read-only grant.
     */
    private void takePersistableUriPermissions(Intent data) {
        if (data != null) {
            List<Uri> uris = new ArrayList<>();
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    Uri uri = data.getClipData().getItemAt(i).getUri();
                    if (uri != null) {
                        uris.add(uri);
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }

            int grantFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            boolean persistable = (data.getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0;
            for (Uri uri : uris) {
                if (persistable && grantFlags != 0 && DocumentsContract.isDocumentUri(requireActivity(), uri)) {
                    requireActivity().getContentResolver()
                            .takePersistableUriPermission(uri, grantFlags);
                }
            }
        }
    }

    /**
     * Multi-window mode exists only from API 24 (N). Older devices, and a fragment with no
     * activity, count as single-window.
     */
    private boolean isInMultiWindow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && getActivity() != null && getActivity().isInMultiWindowMode();
    }

    /**
     * The emoji toggle is offered only while the body has focus. Losing focus also hides the emoji
     * panel, so it is not left open over other fields.
     */
    private void updateEmojiToggleVisibility() {
        if (bodyField.hasFocus()) {
            emojiToggleSwitcher.setVisibility(View.VISIBLE);
        } else {
            emojiToggleSwitcher.setVisibility(View.GONE);
            hideEmojiPanel();
        }
    }

    /**
     * In multi-window mode the keyboard is hidden before the switcher flips its child.
     */
    private void toggleEmojiPanel() {
        if (isInMultiWindow()) {
            hideKeyboard(bodyField);
        }
        emojiToggleSwitcher.switchChild();
        emojiPopupDelegate.B();
    }

    /**
     * Serves both spinner selection and action bar navigation through onNavigationItemSelected. It
     * remembers the previously selected login between calls so the Bcc copy can follow the sender.
     */
    class SpinnerListener implements AdapterView.OnItemSelectedListener, ActionBar.OnNavigationListener {

        private String previousLogin;

        public SpinnerListener(String prevLogin) {
            this.previousLogin = prevLogin;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            onNavigationItemSelected(position, id);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }

        /**
         * Replaces the old login with the new one in Bcc, which is where addSelfToRecipients puts
         * the login. It then switches the sender. Attachments and recipient adapters are refreshed
         * afterwards because the cloud feature check and the suggestions depend on the selected
         * sender.
         */
        @Override
        public boolean onNavigationItemSelected(int itemPosition, long itemId) {
            String currentLogin = getCurrentLogin();
            bccField.replaceAddress(previousLogin, currentLogin);
            previousLogin = currentLogin;
            senderDelegate.onSenderSelected(accountAdapter.getItem(itemPosition).getLabel());
            accountAdapter.setSelectedPosition(itemPosition);
            onAttachmentsChanged();
            refreshRecipientAdapters();
            return true;
        }
    }

    /**
     * Replaces the editor with one rebuilt from saved state and attaches the change listener
     * again. Upload types are recomputed before the gallery is filled with file and money items,
     * and the schedule is rechecked because money disables it.
     */
    protected void restoreAttachmentsEditor(AttachmentsEditor.State saveEditorState) {
        attachmentsEditor = new AttachmentsEditor(saveEditorState);
        attachmentsEditor.setOnAttachChangedListener(attachChangedListener);
        updateUploadTypes();
        ArrayList<MailAttacheEntry> entries = attachmentsEditor.getAttachmentEntries();
        ArrayList<AttachableEntity> allAttachs = new ArrayList<>();
        allAttachs.addAll(entries);
        allAttachs.addAll(getMoneyAttachments());
        attachmentsAdapter.setAttachments(allAttachs);
        onAttachmentsChanged();
        refreshScheduleIfChanged();
    }

    /**
     * Shows the newest attachment, which is appended at the end of the adapter.
     */
    private void scrollAttachmentsToEnd() {
        attachmentsGallery.scrollToPosition(attachmentsAdapter.getItemCount() - 1);
    }

    /**
     * Returns an empty list until the editor exists. onCreate already calls
     * isScheduleFeatureEnabled, which calls this before setupAttachmentsGallery has run.
     */
    protected Collection<MailAttacheMoney> getMoneyAttachments() {
        return attachmentsEditor != null
                ? MoneyToViewModelConverter.convert(attachmentsEditor.getMoney())
                : Collections.<MailAttacheMoney>emptyList();
    }

    /**
     * Counts only file entries; money items are not included.
     */
    private boolean hasAttachments() {
        return getAttachmentsCount() > 0;
    }

    /**
     * Also true when only money is attached, which keeps the gallery visible for a money item
     * alone.
     */
    private boolean hasAnyAttachments() {
        return hasAttachments() || !getMoneyAttachments().isEmpty();
    }

    @Override
    public void onAttachmentSizeReported(String uriString, long size) {
    }

    private void clearMoneyAttachments() {
        attachmentsEditor.removeMoney();
    }

    private void addMoneyAttachment(AttachMoney attach) {
        attachmentsEditor.addMoney(attach);
    }

    /**
     * Removes the money attachment; a valid transaction is cancelled through a dialog.
     */
    private void removeMoneyAttachment(MailAttacheMoney attach) {
        // An invalid transaction is dropped at once. A valid one opens a cancel dialog, whose
        // CANCEL_TRANSACTION result later clears the money in onActivityResult.
        if (attach.isInvalid()) {
            clearMoneyAttachments();
        } else {
            ResultReceiverDialog dialog = CancelMoneyTransactionDialog.newInstance(attach.getId(), getSendMessageType().toString());
            dialog.setTargetFragmentWithCode(this, RequestCode.CANCEL_TRANSACTION);
            // commitAllowingStateLoss avoids an exception when this runs after the state has been
            // saved. The dialog may then be lost if the activity is recreated.
            getFragmentManager().beginTransaction().add(dialog, "transaction_cancel_dlg").commitAllowingStateLoss();
        }
    }

    /**
     * Checks only the first money attachment, and cancels it through the data manager only if it
     * is still pending. Invalid or completed money is left alone.
     */
    private void cancelPendingTransaction() {
        Collection<MailAttacheMoney> moneyAttachments = getMoneyAttachments();
        if (!moneyAttachments.isEmpty()) {
            MailAttacheMoney money = moneyAttachments.iterator().next();
            if (money.isPending()) {
                CommonDataManager.from(getContext()).cancelTransaction(money.getId(), null);
            }
        }
    }

    /**
     * When quotas are stored, the choice is delegated to AttachmentUploadTypeSetter. Otherwise,
     * with cloud attachments on, files are assigned in two passes against a byte budget of
     * 26214400 minus the size of the shared attachments. Without cloud attachments, every entry
     * uploads as DEFAULT.
     */
    private void updateUploadTypes() {
        if (quotasStorage.hasQuotas()) {
            new AttachmentUploadTypeSetter(getAttachmentsEditor(), quotasStorage).apply(isCloudAttachmentsEnabled());
            return;
        }
        List<MailAttacheEntry> attachments = getAttachmentsEditor().getAttachmentEntries();
        if (isCloudAttachmentsEnabled()) {
            long maxSizeForDefault = 26214400L
                - attachmentsEditor.getTotalSize(attachmentsEditor.getAttachmentsToShare());
            long totalSizeForDefault = 0L;
            long totalAttachmentsCount = 0L;
            // small attachments go first so that they take the default upload
            for (MailAttacheEntry entry : attachments) {
                long size = entry.getFileSizeInBytes();
                log.d("Check attach " + entry.getLogIdentifier() + " with size " + entry.getFileSizeInBytes() + " to use DEFAULT upload");
                // Entries under 20 bytes are always DEFAULT. They still add to the running size
                // and count that the second pass checks against.
                if (size < 20L) {
                    totalAttachmentsCount++;
                    totalSizeForDefault += size;
                    entry.setUploadType(UploadType.DEFAULT);
                    log.d("Set DEFAULT upload for attach " + entry.getLogIdentifier());
                }
            }
            // Larger entries are taken in list order, and each one is added to the totals before
            // the check. Because the totals only grow, once the size passes the budget or the
            // count passes 100, that entry and every later one go to CLOUD. Example: with budget
            // 26214400 and files of 20,000,000 and 10,000,000 bytes, the first stays DEFAULT. The
            // second brings the total to 30,000,000 and goes CLOUD.
            for (MailAttacheEntry entry : attachments) {
                long size = entry.getFileSizeInBytes();
                log.d("Check attach " + entry.getLogIdentifier() + " with size " + entry.getFileSizeInBytes() + " to use CLOUD upload");
                if (size >= 20L) {
                    totalSizeForDefault += size;
                    totalAttachmentsCount++;
                    // Entries picked from the mini cloud are always uploaded as CLOUD, but they
                    // still count toward the size and number totals.
                    boolean isMiniCloud = entry.getSourceType() == MailAttacheEntry.SourceType.MINICLOUD;
                    boolean isLimitExceeded = totalSizeForDefault > maxSizeForDefault;
                    boolean isCountLimitExceeded = totalAttachmentsCount > 100L;

                    UploadType uploadType = isMiniCloud || isLimitExceeded || isCountLimitExceeded
                        ? UploadType.CLOUD
                        : UploadType.DEFAULT;
                    log.d("Set " + uploadType + " for attach " + entry.getLogIdentifier()
                        + ": isMiniCloud=" + isMiniCloud + "; isSizeExceededLimit=" + isLimitExceeded
                        + "; isCountExceededLimit=" + isCountLimitExceeded);
                    entry.setUploadType(uploadType);
                }
            }
        } else {
            for (MailAttacheEntry entry : attachments) {
                entry.setUploadType(UploadType.DEFAULT);
            }
        }
    }

    /**
     * Shows the money warning only when money is attached. In that case it also hides the two
     * dividers and sets the transaction notice text. updateAttachmentsUi sets gray_line_divider3
     * just before calling this, so the money case overrides that visibility.
     */
    private void updateMoneyWarning() {
        boolean hasMoney = attachmentsEditor.hasMoney();
        int visibilityInverse = hasMoney ? View.VISIBLE : View.GONE;
        rootView.findViewById(R.id.money_warning).setVisibility(visibilityInverse);
        if (hasMoney) {
            rootView.findViewById(R.id.gray_line_divider3).setVisibility(View.INVISIBLE);
            rootView.findViewById(R.id.notice_warning_divider).setVisibility(View.GONE);
            TextView warningMessage = (TextView) rootView.findViewById(R.id.warning_message);
            TextSetterCompat.setText(warningMessage, R.string.transaction_notice_text);
        }
    }

    /**
     * The switcher starts on the child that matches the delegate's current state, without
     * animating. The listeners, loaders and tab indicator are handed to the delegate before the
     * container. A pending sticker then moves focus to the start of the body, and the toggle
     * visibility is applied last.
     */
    private void setupEmojiPanel(ViewGroup container) {
        emojiToggleButton = (ImageButton) container.findViewById(R.id.toggle_btn);
        emojiToggleButton.setImageResource(R.drawable.ic_keyboard_smile_composite);
        emojiToggleButton.setOnClickListener(new EmojiconKbdToggleListener());
        emojiToggleSwitcher = (AnimatedViewSwitcher) container.findViewById(R.id.toggleEmoji);
        emojiToggleSwitcher.showChild(emojiPopupDelegate.l() ? 1 : 0);
        emojiToggleSwitcher.setAnimateFirstView(false);

        emojiPopupDelegate.t(new StickerInsertedListener());
        emojiPopupDelegate.r(new KeyboardListener());
        emojiPopupDelegate.p(new EmojiKbdAdditionalPaddingListener());
        emojiPopupDelegate.s(new EmojiconShowListener());

        emojiPopupDelegate.q(bodyField);

        emojiPopupDelegate.y(new EmojiTabsIndicator((ViewGroup) container.findViewById(R.id.emoji_panel)));
        emojiPopupDelegate.w(new EmojiImageLoaderAdapter(getContext()));
        emojiPopupDelegate.x(new ConfigurationStickersProvider(getContext()));
        emojiPopupDelegate.d(container);
        focusBodyForSticker();

        updateEmojiToggleVisibility();
    }

    /**
     * Updates the schedule row and the send icon for the new date; null means the message is sent
     * immediately.
     */
    protected void setSendDate(@Nullable Date date) {
        sendDate = date;
        updateScheduleView();
    }

    private void restorePhotoPath(Bundle savedState) {
        photoFilePath = savedState.getString("new_photo_file_path");
    }

    /**
     * Asks the presenter for a photo when the activity was started with the new-mail-photo action.
     * It runs only on first creation, so recreation does not open the camera again.
     */
    private void openCameraIfRequested() {
        if (TextUtils.equals(getActivity().getIntent().getAction(), getString(R.string.action_new_mail_photo))) {
            presenter.onTakePhotoRequested();
        }
    }

    /**
     * Hides the keyboard first. The picker is told the login, whether money is attached, whether
     * the message is scheduled, and the send type. Its selection comes back as
     * GET_ATTACH_FROM_GALLERY_BROWSER.
     */
    protected void openFilePicker() {
        BaseToolbarActivity.hideKeyboard(getActivity());
        FilePickerFragment picker = FilePickerFragment.newInstance(getCurrentLogin(), attachmentsEditor.hasMoney(), isScheduled(), getSendMessageType().toString());
        picker.setTargetFragmentWithCode(this, RequestCode.GET_ATTACH_FROM_GALLERY_BROWSER);
        picker.show(getFragmentManager(), "PICKER_DIALOG");
        MailAppDependencies.analytics(getContext()).editMessageAttachView();
    }

    /**
     * @return true if nothing but the signature has been entered
     */
    protected boolean isEmptyDraft() {
        // Counts as empty only when the attachments are unchanged, To, Cc and Bcc hold no
        // recipients, the subject is empty, and the body equals the current sender's signature
        // exactly.
        return !getAttachmentsEditor().hasChanges() &&
                TextUtils.isEmpty(toField.getRecipientsString()) &&
                TextUtils.isEmpty(ccField.getRecipientsString()) &&
                TextUtils.isEmpty(bccField.getRecipientsString()) &&
                bodyField.getText().toString().equals(getSignature()) &&
                subjectField.getText().length() == 0;
    }

    private void setupHeader() {
        configureHeader((NewMailHeaderView) rootView.findViewById(R.id.header));
    }

    /**
     * Tells the header the ids of its fields and divider; init is called only after all of them
     * are set.
     */
    protected void configureHeader(NewMailHeaderView header) {
        header.setToId(R.id.to);
        header.setCcId(R.id.copy);
        header.setBccId(R.id.blind_copy);
        header.setCcBccId(R.id.copy_blind_copy);
        header.setDividerId(R.id.gray_line_divider_4);
        header.init();
    }

    /**
     * Asks for a sync of the contacts authority so the recipient suggestions have data.
     */
    private void loadContacts() {
        dataManager.requestSync(ContactsProvider.CONTACTS_AUTHORITY);
    }

    /**
     * Starts with no adapter; refreshRecipientAdapters installs the real ones later. A field
     * created with the right view visible also gets a focus listener, which hides the view again
     * and shows it only while the field has focus.
     */
    private void setupLetterView(@NonNull CompoundLetterView letterView, @NonNull CompoundLetterView.IconClickListener listener, boolean isRightViewVisible) {
        letterView.setAdapter(null);
        letterView.setIconClickListener(listener);
        letterView.setOnNextKeyListener(nextKeyListener);
        letterView.setOnTextChangedListener(this);
        letterView.setRightViewVisible(isRightViewVisible);
        if (isRightViewVisible) {
            setFocusListener(letterView);
        }
    }

    /**
     * Each stored string is one token written by tokensToStrings. It is tokenized again into
     * address and name before bubbles are added.
     */
    private void restoreRecipients(Bundle savedState, String key, CompoundLetterView field) {
        ArrayList<String> recipients = savedState.getStringArrayList(key);
        if (recipients != null) {
            for (String recipient : recipients) {
                addRecipientsToView(Rfc822Tokenizer.tokenize(recipient), field);
            }
        }
    }

    /**
     * Uses Rfc822Token.toString so that restoreRecipients can parse each entry back with
     * Rfc822Tokenizer.
     */
    private static ArrayList<String> tokensToStrings(List<Rfc822Token> tokenList) {
        ArrayList<String> recipients = new ArrayList<String>();
        for (Rfc822Token token : tokenList) {
            recipients.add(token.toString());
        }
        return recipients;
    }

    /**
     * A null array adds nothing, and tokens without an address are skipped. Addresses are trimmed,
     * and names are kept as parsed.
     */
    protected void addRecipientsToView(Rfc822Token[] tokens, CompoundLetterView field) {
        if (tokens == null) {
            return;
        }
        for (Rfc822Token address : tokens) {
            if (address.getAddress() != null) {
                field.addBubble(new EmailBubble(address.getAddress().trim(), address.getName()));
            }
        }
    }

    public void setLogin(String login) {
        senderDelegate.setLogin(login);
    }

    /**
     * send_date is written only when a date existed, so its absence leaves sendDate unchanged. The
     * view is refreshed in both cases.
     */
    private void restoreSendDate(Bundle savedState) {
        if (savedState.containsKey("send_date")) {
            sendDate = new Date(savedState.getLong("send_date"));
        }
        updateScheduleView();
    }

    /**
     * The camera choice follows the front-camera preference stored for the account avatar screen.
     */
    private GetPhotoFromCamera createCameraPhotoGetter() {
        boolean frontCameraPreferred = AccountAvatarAndNameFragment.isFrontCameraPreferred(requireContext());
        return new GetPhotoFromCamera(frontCameraPreferred);
    }

    /**
     * The schedule row starts hidden; updateScheduleView shows it once a date is set. The label is
     * not focusable in touch mode, so the first tap triggers its click listener instead of only
     * giving it focus.
     */
    private void setupSchedule() {
        scheduleLayout = (LinearLayout) rootView.findViewById(R.id.schedule_layout);
        scheduleLayout.setVisibility(View.GONE);
        scheduleButton = rootView.findViewById(R.id.schedule_btn);
        scheduleButton.setVisibility(scheduleEnabled ? View.VISIBLE : View.GONE);
        scheduleButton.setOnClickListener(new SetScheduleClickListener());
        scheduleTimeLabel = (TextView) scheduleLayout.findViewById(R.id.schedule_time_label);
        scheduleTimeLabel.setFocusableInTouchMode(false);
        scheduleTimeLabel.setOnClickListener(new ChangeScheduleClickListener());
        ((ImageButton) scheduleLayout.findViewById(R.id.cancel_schedule_btn)).setOnClickListener(new CloseScheduleClickListener());
    }

    /**
     * Creates an empty editor and its adapter; restoreAttachments may replace the editor later in
     * createContentView. updateAttachmentsUi runs first so the gallery and its labels start hidden
     * when nothing is attached.
     */
    private void setupAttachmentsGallery() {
        attachmentsGallery = (RecyclerView) rootView.findViewById(R.id.attachments_gallery);

        attachmentsEditor = new AttachmentsEditor();

        attachCountLabel = (ErrorTextView) rootView.findViewById(R.id.mailbox_attach_count_label);
        attachmentsAdapter = createAttachmentsAdapter();
        attachmentsEditor.setOnAttachChangedListener(attachChangedListener);
        updateAttachmentsUi();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        attachmentsGallery.setItemAnimator(new SimpleAnimation());
        attachmentsGallery.addItemDecoration(new AttachmentsInReadMailDecorator(getActivity()));
        attachmentsGallery.setLayoutManager(layoutManager);
        attachmentsGallery.setAdapter(attachmentsAdapter);
    }

    /**
     * Starts with an empty list and the current login. Deletions come back through
     * deleteAttachCallback.
     */
    protected BaseAttachmentsAdapter createAttachmentsAdapter() {
        return new AttachmentsEditAdapter(getActivity(), new ArrayList<>(), getCurrentLogin(), deleteAttachCallback, AttachLocation.MAIL_WRITE);
    }

    /**
     * Ignores the request while a send is running or the activity is finishing. The first attempt
     * always asks for scaling.
     */
    protected void trySend() {
        if (!isSending() && !getActivity().isFinishing()) {
            sendMessage(true /* should scale */);
        }
    }

    /**
     * Checks in order: invalid money prompts the user, then too many DEFAULT uploads shows the
     * limit dialog, then scaling is requested or the send goes ahead. The scaling path reaches
     * doSend through onActivityResult with SELECT_SCALE.
     */
    protected void sendMessage(boolean shouldScale) {
        if (hasInvalidMoney()) {
            showInvalidMoneyDialog(new SendWithInvalidMoney());
        } else if (getDefaultAttachCount() > 100) {
            showTooManyAttachmentsDialog();
        } else if (shouldScale) {
            requestAttachmentScaling(RequestCode.SELECT_SCALE);
        } else {
            doSend();
        }
    }

    /**
     * With cloud attachments on, only entries marked DEFAULT count toward the limit of 100.
     * Without cloud attachments, every file entry counts.
     */
    protected int getDefaultAttachCount() {
        if (isCloudAttachmentsEnabled()) {
            return CollectionUtils.select(attachmentsEditor.getAttachments(), new Predicate<MailAttacheEntry>() {

                @Override
                public boolean evaluate(MailAttacheEntry object) {
                    return object.getUploadType() == UploadType.DEFAULT;
                }
            }).size();
        } else {
            return getAttachmentsCount();
        }
    }

    /**
     * Any earlier dialog is dismissed first so that only one is held in attachmentsAlertDialog.
     * Choosing send goes straight to scaling, and any upload progress dialog is closed.
     */
    protected void showTooManyAttachmentsDialog() {
        dismissAttachmentsDialog();

        attachmentsAlertDialog = createTooManyAttachmentsDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                requestAttachmentScaling(RequestCode.SELECT_SCALE);
            }
        });
        attachmentsAlertDialog.show();
        hideProgress();
    }

    /**
     * Updates the upload progress dialog if it is currently shown
     */
    private void updateUploadProgress(ProgressData inputState) {
        // Called from ProgressHandler. The file name is ellipsized to the message view's current
        // width, and a null name clears the message. Progress and total are cast to int, and the
        // maximum is set only when a total is known.
        ProgressDialogFragment progress = findProgressDialog();
        if (progress != null && progress.isDialogShowing()) {
            final TextView messageView = progress.getMessageView();
            String attachName = inputState.getFileName();
            if (attachName != null) {
                progress.setMessage(getString(R.string.uploading_attachment) + "\n" +
                                TextUtils.ellipsize(attachName, messageView.getPaint(), messageView.getWidth(), TextUtils.TruncateAt.END));
            } else {
                progress.setMessage("");
            }
            progress.setProgress((int) inputState.getProgress());
            if (inputState.hasTotal()) {
                progress.setMax((int) inputState.getTotal());
            }
        }
    }

    private void requestAttachmentScaling(@NonNull RequestCode requestCode) {
        // Skipped while a scale progress dialog is held, so a second scaling run cannot start on
        // top of the first.
        if (!isScalingInProgress()) {
            ArrayList<MailAttacheEntry> entries = getAttachmentsEditor().getAttachmentEntries();
            presenter.scaleAttachments(entries, requestCode);
        }
    }

    /**
     * True when any money item in the editor is invalid.
     */
    private boolean hasInvalidMoney() {
        return !CollectionUtils.select(MoneyToViewModelConverter.convert(attachmentsEditor.getMoney()), new Predicate<AttachMoneyViewModel>() {
            @Override
            public boolean evaluate(AttachMoneyViewModel object) {
                return object.isInvalid();
            }
        }).isEmpty();
    }

    /**
     * Sending without money removes all money from the editor and then runs the listener, which
     * retries either the send or the draft save. Cancel only closes the dialog.
     */
    private void showInvalidMoneyDialog(final OnInvalidMoneyHandledListener listener) {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setTitle(R.string.error)
                .setMessage(getString(R.string.send_mail_with_invalid_transaction))
                .setCancelable(true)
                .setPositiveButton(R.string.send_mail_without_money,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int whichButton
                            ) {
                                attachmentsEditor.removeMoney();
                                listener.onHandled();
                            }
                        }
                ).setNegativeButton(com.vk.qr.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }
        );

        b.create().show();
    }

    /**
     * The message gets the limit 100 as text, and the positive button runs the given listener.
     */
    private AlertDialog createTooManyAttachmentsDialog(final DialogInterface.OnClickListener positiveListener) {
        AlertDialog.Builder b = new AlertDialog.Builder(getActivity());
        b.setTitle(R.string.error)
                .setMessage(getString(R.string.new_letter_too_many_attachments, String.valueOf(100)))
                .setCancelable(true)
                .setPositiveButton(R.string.new_letter_send, positiveListener)
                .setNegativeButton(com.vk.qr.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                }
        );

        return b.create();
    }

    /**
     * True as soon as one entry is a local file.
     */
    @Override
    public boolean hasLocalFileAttachments() {
        for (MailAttacheEntry entry : attachmentsEditor.getAttachments()) {
            if (entry instanceof MailAttacheEntryLocalFile) {
                return true;
            }
        }
        return false;
    }

    /**
     * The error icon shows when any of the three size checks fails; the label's text is set in
     * updateAttachmentsUi.
     */
    private void updateErrorLabel() {
        UserDataValidator.Result defaultAttaches = validateDefaultAttachments();
        UserDataValidator.Result cloudAttaches = validateCloudAttachments();
        boolean totalFilesLimit = validateAttachmentsTotal().isError();
        boolean showErrorIcon = totalFilesLimit || cloudAttaches.isError() || defaultAttaches.isError();
        attachCountLabel.setErrorState(showErrorIcon);
    }

    /**
     * The label counts file entries plus money items. The gallery, its label and the divider are
     * hidden when neither kind is present.
     */
    private void updateAttachmentsUi() {
        int visibility = hasAnyAttachments() ? View.VISIBLE : View.GONE;
        List allAttachs = new ArrayList<>(attachmentsEditor.getAttachments());
        if (hasAnyAttachments()) {
            attachCountLabel.setText(AttachmentHelper.getAttachmentsLabel(getActivity(), allAttachs.size() + getMoneyAttachments().size(), allAttachs));
        }
        attachmentsGallery.setVisibility(visibility);
        rootView.findViewById(R.id.attachments_label).setVisibility(visibility);
        rootView.findViewById(R.id.gray_line_divider3).setVisibility(visibility);
        updateMoneyWarning();
    }

    /**
     * Null when the mailbox has no profile.
     */
    @Nullable
    protected String getMailboxLogin() {
        MailboxProfile profile = dataManager.getMailboxContext().getProfile();
        return profile == null ? null : profile.getLogin();
    }

    /**
     * The recents entry shows the subject, or the compose string when the subject is empty, in the
     * action bar colour.
     */
    private void updateTaskDescription(Editable title) {
        Resources res = getActivity().getResources();
        String label = TextUtils.isEmpty(title) ? res.getString(R.string.compose) : title.toString();
        int color = ContextCompat.getColor(getActivity(), R.color.action_bar_bg);
        ActivityManager.TaskDescription taskDescr = new ActivityManager.TaskDescription(label, null, color);
        getActivity().setTaskDescription(taskDescr);
    }

    /**
     * Reported through this fragment as the snackbar updater, and also sent to analytics.
     */
    public void showError(@NonNull String description) {
        AbstractErrorReporter.from(requireContext())
                .builder()
                .snackbarUpdater(this)
                .message(description)
                .asError()
                .show();
        MailAppDependencies.analytics(getContext()).editMessageError(description);
    }

    /**
     * Scheduling is off whenever money is attached, even if the feature is enabled for the login.
     * onCreate wraps the first call because it can throw IllegalArgumentException.
     */
    protected boolean isScheduleFeatureEnabled() {
        return dataManager.isFeatureEnabled(senderDelegate.getLogin(), MailFeature.SCHEDULE_SEND, new Context[]{getContext()})
                && getMoneyAttachments().isEmpty();
    }

    /**
     * With scheduling disabled, both the row and the button are hidden. Otherwise the label uses
     * the pattern dd MMMM for this year and dd MMM yyyy for another year, plus HH:mm or h:mm a
     * according to the system setting, with dots removed from the date part. The row and the
     * button are never shown together.
     */
    private void updateScheduleView() {
        if (!scheduleEnabled) {
            scheduleLayout.setVisibility(View.GONE);
            scheduleButton.setVisibility(View.GONE);
        } else {
            boolean isScheduled = isScheduled();

            if (isScheduled) {
                boolean differentYear = sendDate.getYear() != new Date().getYear();
                boolean is24HourView = DateFormat.is24HourFormat(getContext());

                java.text.DateFormat dateFormat = new SimpleDateFormat(differentYear ? "dd MMM yyyy" : "dd MMMM", Locale.getDefault());
                java.text.DateFormat fm = new SimpleDateFormat(is24HourView ? "HH:mm" : "h:mm a",
                        Locale.getDefault());

                String schedule = dateFormat.format(sendDate).replace(".", "") + " " + fm.format(sendDate);
                scheduleTimeLabel.setText(schedule);
            }

            scheduleLayout.setVisibility(isScheduled ? View.VISIBLE : View.GONE);
            scheduleButton.setVisibility(isScheduled ? View.GONE : View.VISIBLE);
        }
        // Invalidating the menu makes onPrepareOptionsMenu pick the scheduled or the normal send
        // icon.
        getActivity().invalidateOptionsMenu();
    }

    /**
     * The yes or no answer comes back as SAVE_DRAFT in onActivityResult.
     */
    protected void showSaveDraftDialog() {
        ResultReceiverDialog progressDialog = AlertResultReceiverDialog.newInstance(R.string.mapp_save_draft_progress, R.string.mapp_save_draft,
                R.string.yes, R.string.no);
        progressDialog.setTargetFragmentWithCode(this, RequestCode.SAVE_DRAFT);
        getFragmentManager().beginTransaction().add(progressDialog, "save_draft").commitAllowingStateLoss();
    }

    @Override
    public void saveDraft() {
        presenter.saveDraft();
        MailAppDependencies.analytics(getContext()).editMessageAction("SaveInDrafts");
    }

    /**
     * Logs the change and replaces oldTemplate only where text ends with it; otherwise returns
     * null.
     */
    protected String replaceInText(String text, String oldTemplate, String newTemplate) {
        log.d(oldTemplate + " > " + newTemplate);
        return replaceLastSuffix(text, oldTemplate, newTemplate);
    }

    /**
     * Scrolls the container so the edited field's text position is at the top, then sizes its
     * dropdown to the space left below it.
     */
    @Override
    public void onTextChanged(@NonNull CompoundLetterView field) {
        messageContainer.scrollTo(0, (int) field.getY() + field.getFieldOffset());
        adjustDropdownHeight(field);
    }

    /**
     * Runs only when a sticker pack name and stickers are both present. It opens the stickers tab,
     * selects the pack by name or falls back to index 0, clears the name so this happens once, and
     * toggles the panel.
     */
    private void applyPendingSticker() {
        if (hasPendingSticker()) {
            emojiPopupDelegate.o(TabType.STICKERS);
            if (emojiPopupDelegate.e(stickerPackName)) {
                emojiPopupDelegate.v(stickerPackName);
            } else {
                emojiPopupDelegate.u(0);
            }
            stickerPackName = null;
            toggleEmojiPanel();
        }
    }

    protected String getSignature() {
        return getSignatureText(getActivity(), getCurrentLogin());
    }

    /**
     * An empty login uses the default signature, and a missing account signature counts as empty.
     * A blank signature gives an empty string. Otherwise the signature follows a blank line and a
     * -- separator, so Regards becomes \n\n--\nRegards.
     */
    public static String getSignatureText(Context context, String login) {
        String signature;
        if (TextUtils.isEmpty(login)) {
            signature = BaseSettingsActivity.getDefaultSignature(context);
        } else {
            signature = BaseSettingsActivity.getAccountSignature(context, login) == null ? "" : BaseSettingsActivity.getAccountSignature(context, login);
        }

        if (TextUtils.isEmpty(signature.trim())) {
            return "";
        } else {
            return "\n\n" + "--" + "\n" + signature;
        }
    }

    /**
     * Back first closes an open emoji panel. An empty draft returns false so the host handles
     * back; otherwise the save-draft dialog is shown and the event is consumed.
     */
    @Override
    public boolean onBackPressed() {
        if (isEmojiPanelShown()) {
            hideEmojiPanel();
            return true;
        }
        if (isEmptyDraft()) {
            return false;
        }

        showSaveDraftDialog();
        return true;
    }

    public String getCurrentLogin() {
        return senderDelegate.getLogin();
    }

    /**
     * Resets the sender to the mailbox login when none is set, or when the account count changed
     * since the spinner was filled. It then rebuilds the title or the spinner.
     */
    private void refreshSenderIfNeeded() {
        if (TextUtils.isEmpty(getCurrentLogin()) || dataManager.getAccounts().size() != accountAdapter.getAccountsCount()) {
            setLogin(getMailboxLogin());
            updateActionBarTitle();
        }
    }

    /**
     * The sender delegate is created and restored before the quota storage, because the storage is
     * keyed by the current login. An IllegalArgumentException from the schedule check finishes the
     * activity with an error toast, or only disables scheduling when there is no activity. When
     * arguments exist, the cloud files tag is passed on even if it is null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = CommonDataManager.from(getActivity());
        String currentLogin = getMailboxLogin();
        log.d("EmptyLogin edit fragment has login: " + currentLogin);
        senderDelegate = new NewMailSenderDelegate(this, currentLogin);
        if (savedInstanceState != null) {
            senderDelegate.restoreState(savedInstanceState);
        }
        quotasStorage = new SharedPrefMailQuotasStorage(requireContext(), getCurrentLogin());
        setHasOptionsMenu(true);
        loadContacts();
        try {
            scheduleEnabled = isScheduleFeatureEnabled();
        } catch (IllegalArgumentException e) {
            Activity activity = getActivity();
            if (activity != null) {
                Toast.makeText(activity, R.string.error, Toast.LENGTH_SHORT).show();
                activity.finish();
            } else {
                scheduleEnabled = false;
            }
        }
        attachPresenter = getPresenterFactory().createAddAttachmentsPresenter(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            String cloudFilesTag = arguments.getString(CLOUD_FILES_TAG_KEY);
            attachPresenter.attachCloudFiles(cloudFilesTag);
        }
    }

    /**
     * Inflates the configured content layout and sets it as the message container's header inside
     * new_mail_fragment, with the web view hidden. The account adapter has to exist before
     * setupToolbar, and the fields before the gallery and schedule. The presenter has to exist
     * before restoreState, which may call it through openCameraIfRequested.
     */
    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setSoftInputModeResize();
        configuration = new NewMailConfigurationFactory().create();
        View newMailContent = inflater.inflate(getLayoutId(), container, false);
        rootView = (RelativeLayout) inflater.inflate(R.layout.new_mail_fragment, container, false);
        messageContainer = (MailMessageContainer) rootView.findViewById(R.id.mailbox_mailmessage_content_view);
        messageContainer.setHeader(newMailContent);
        messageContainer.getWebView().setVisibility(View.GONE);
        setupHeader();
        toolbarManager = CastUtils.cast(getActivity(), ToolbarManagerResolver.class).getToolbarManager();
        int spinnerLayout = toolbarManager.getConfiguration().getAccountSpinnerItemLayout();
        accountAdapter = new AccountChooserSpinnerAdapter(getActivity(), spinnerLayout);
        setupToolbar();
        setupClipboard(savedInstanceState);
        ViewGroup coordinatorLayout = (ViewGroup) rootView.findViewById(R.id.coordinator_layout);

        snackbarUpdater = new MailSnackbarUpdaterImpl(coordinatorLayout, inflater, getContext());
        toField = (CompoundLetterView) rootView.findViewById(R.id.to);
        setupLetterView(toField, toIconListener, true);
        ccField = (CompoundLetterView) rootView.findViewById(R.id.copy);
        setupLetterView(ccField, ccIconListener, true);
        bccField = (CompoundLetterView) rootView.findViewById(R.id.blind_copy);
        setupLetterView(bccField, bccIconListener, true);
        ccBccField = (CompoundLetterView) rootView.findViewById(R.id.copy_blind_copy);
        setupLetterView(ccBccField, ccBccIconListener, false);
        setupAttachmentsGallery();
        setupSchedule();

        subjectField = (EditText) rootView.findViewById(R.id.subject);

        rootView.findViewById(R.id.subject_label).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subjectField.requestFocus();
            }
        });

        // With a single sender, the action bar title mirrors the subject while the subject has
        // focus. With several senders, the title area is the account spinner.
        if (!hasMultipleSenders()) {
            TitleMirror titleMirror = new TitleMirror();
            subjectField.addTextChangedListener(titleMirror);
            subjectField.setOnFocusChangeListener(titleMirror);
        }

        bodyField = (EmojiEditText) rootView.findViewById(R.id.mailbox_create_new_body);
        bodyField.b(new EmojiImageLoaderAdapter(getContext()));
        bodyField.addTextChangedListener(bodyTextWatcher);
        bodyField.setFilters(new InputFilter[] { new SmileLoggingTextFilter() });
        initialBody = getSignature();
        bodyField.setText(initialBody);

        if (isAccessibilityTouchEnabled()) {
            // keeps the cursor where it was when accessibility services move the selection
            bodyField.setAccessibilityDelegate(new View.AccessibilityDelegate() {

                private boolean selectionHandled = true;
                private int savedSelection = -1;

                // A focus event records the cursor and arms the restore, and a text change disarms
                // it. The first selection change after focus moves the cursor back, clamped to
                // length minus one. For example, a saved position of 10 in a body of 6 characters
                // becomes 5.
                @Override
                public void onPopulateAccessibilityEvent(View host, final AccessibilityEvent event) {
                    if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
                        selectionHandled = false;
                        savedSelection = bodyField.getSelectionStart();
                    } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
                        selectionHandled = true;
                    } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_TEXT_SELECTION_CHANGED && !selectionHandled) {
                        selectionHandled = true;
                        if (bodyField.length() > 0 && savedSelection >= 0) {
                            int newSelection = Math.min(savedSelection, bodyField.length() - 1);
                            bodyField.setSelection(newSelection);
                        }
                    }
                    super.onPopulateAccessibilityEvent(host, event);
                }
            });
        }

        if (rootView.findViewById(R.id.scrollview) != null) {
            rootView.findViewById(R.id.scrollview).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });
        }

        rootView.findViewById(R.id.add_attach_btn).setOnClickListener(new AddAttachClickListener());

        presenter = getPresenterFactory().createNewMailPresenter(this, createSendingStrategy());
        restoreState(savedInstanceState);

        viewCreated = true;
        // On first creation To gets focus. After recreation, focus is left to the restored view
        // state.
        if (savedInstanceState == null) {
            toField.requestFocus();
        }

        // When the window regains focus, the clipboard delegate is told. If the body holds focus,
        // the delegate also gets the body-focused call.
        rootView.getViewTreeObserver().addOnWindowFocusChangeListener(new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (hasFocus) {
                    clipboardDelegate.onWindowFocused();
                    if (bodyField.hasFocus()) {
                        clipboardDelegate.onBodyFocused();
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * The emoji panel is set up here because it needs the created view as its container and the
     * body field built in createContentView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bodyField.setOnFocusChangeListener(new BodyInputFocusListener());
        setupEmojiPanel(CastUtils.cast(view, ViewGroup.class));
    }

    protected SendingMessageStrategy createSendingStrategy() {
        return new NewMessageSendingStrategy();
    }

    /**
     * The shadow line follows the toolbar configuration. The title or spinner is set up at once,
     * provided a login is known.
     */
    private void setupToolbar() {
        toolbarManager.initToolbar();
        rootView.findViewById(R.id.shadow_line).setVisibility(toolbarManager.getConfiguration().getShadowVisibility());
        updateActionBarTitle();
    }

    /**
     * Builds a custom action bar view whose spinner starts on the current sender. Its listener
     * remembers that login for the Bcc swap. A tap anywhere on the custom view opens the spinner.
     */
    @SuppressLint("NewApi")
    private void setupAccountSpinner(ActionBar bar) {
        int layout = toolbarManager.getConfiguration().getAccountSpinnerLayout();
        View view = LayoutInflater.from(getActivity()).inflate(layout, null);
        accountSpinner = (Spinner) view.findViewById(R.id.spinner);
        accountSpinner.setAdapter(accountAdapter);
        String selectedLogin = senderDelegate.getFrom();
        int position = accountAdapter.findPosition(selectedLogin);
        accountSpinner.setSelection(position);
        accountSpinner.setOnItemSelectedListener(new SpinnerListener(selectedLogin));
        accountSpinner.setOnTouchListener(new AccountsSpinnerTouchListener());
        bar.setCustomView(view);
        bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountSpinner.performClick();
            }
        });
    }

    /**
     * More than one account, any alias or any folder grant means there is a choice of sender, and
     * the spinner replaces the plain title.
     */
    private boolean hasMultipleSenders() {
        return dataManager.getAccounts().size() > 1
                || !aliases.isEmpty()
                || !FolderGrantsManager.getGrants().isEmpty();
    }

    private void setupClipboard(Bundle savedInstanceState) {
        clipboardDelegate = new NewMailClipboardDelegate(this, requireContext(), this, rootView, savedInstanceState);
    }

    /**
     * Saved state restores the header, recipients, photo path, attachments and send date. A fresh
     * start instead applies copy-to-self, the camera action and a sticker intent.
     */
    private void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            boolean isCcBccVisible = savedInstanceState.getBoolean("cc_bcc_visible");
            ((NewMailHeaderView) rootView.findViewById(R.id.header)).setCcBccVisible(isCcBccVisible);
            restoreRecipients(savedInstanceState, "to", toField);
            restoreRecipients(savedInstanceState, "cc", ccField);
            restoreRecipients(savedInstanceState, "bcc", bccField);
            restoreRecipients(savedInstanceState, "cc_bcc", ccBccField);
            restorePhotoPath(savedInstanceState);
            restoreAttachments(savedInstanceState);
            restoreSendDate(savedInstanceState);
        } else {
            addSelfToRecipients();
            openCameraIfRequested();
            readStickerIntent();
        }
    }

    /**
     * Applies only when a profile exists and copy-to-self is enabled. The login goes into both Bcc
     * and the combined Cc/Bcc field.
     */
    private void addSelfToRecipients() {
        MailboxProfile mailboxProfile = dataManager.getMailboxContext().getProfile();
        if (mailboxProfile != null && BaseSettingsActivity.isCopyToSelfEnabled(getActivity())) {
            bccField.addBubble(new EmailBubble(mailboxProfile.getLogin()));
            ccBccField.addBubble(new EmailBubble(mailboxProfile.getLogin()));
        }
    }

    private void readStickerIntent() {
        Intent intent = getActivity().getIntent();
        if (TextUtils.equals(intent.getAction(), getString(R.string.action_new_mail_with_sticker))) {
            stickerPackName = intent.getStringExtra("sticker-pack-name");
        }
    }

    private void restoreAttachments(Bundle savedInstanceState) {
        AttachmentsEditor.State saveEditorState = (AttachmentsEditor.State) savedInstanceState.getSerializable("attachments_editor_state");
        if (saveEditorState != null) {
            restoreAttachmentsEditor(saveEditorState);
        }
    }

    /**
     * Does nothing until a login is known. With several senders the title is hidden and the
     * spinner installed; otherwise the title is the login.
     */
    private void updateActionBarTitle() {
        String login = getCurrentLogin();
        if (!TextUtils.isEmpty(login)) {
            ActionBar bar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (hasMultipleSenders()) {
                bar.setDisplayShowTitleEnabled(false);
                setupAccountSpinner(bar);
            } else {
                bar.setDisplayShowTitleEnabled(true);
                bar.setTitle(login);
            }
        }
    }

    /**
     * The keys written here must match those read in restoreState and its helpers. send_date is
     * written only when a schedule exists.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        NewMailHeaderView header = (NewMailHeaderView) rootView.findViewById(R.id.header);
        outState.putBoolean("cc_bcc_visible", header.isCcBccVisible());
        outState.putStringArrayList("to", tokensToStrings(toField.getTokens()));
        outState.putStringArrayList("cc", tokensToStrings(ccField.getTokens()));
        outState.putStringArrayList("bcc", tokensToStrings(bccField.getTokens()));
        outState.putStringArrayList("cc_bcc", tokensToStrings(ccBccField.getTokens()));
        outState.putString("new_photo_file_path", photoFilePath);
        outState.putSerializable("attachments_editor_state", attachmentsEditor.saveState());
        senderDelegate.saveState(outState);

        if (sendDate != null) {
            outState.putLong("send_date", sendDate.getTime());
        }

        clipboardDelegate.saveState(outState);
        MailAppDependencies.analytics(requireContext().getApplicationContext()).newMailBundleAnalyze(outState, true, null);
        super.onSaveInstanceState(outState);
    }

    private void dismissAttachmentsDialog() {
        if (attachmentsAlertDialog != null) {
            attachmentsAlertDialog.dismiss();
            attachmentsAlertDialog = null;
        }
    }

    /**
     * Teardown runs only after createContentView completed, because it detaches listeners from
     * views and delegates set up there.
     */
    @Override
    public void onDestroyView() {
        if (viewCreated) {
            excludableAdapters.clear();
            emojiPopupDelegate.p(null);
            emojiPopupDelegate.s(null);
            bodyField.setOnFocusChangeListener(null);
            emojiPopupDelegate.g();
            emojiToggleButton = null;
            dismissAttachmentsDialog();
            bodyField.removeTextChangedListener(bodyTextWatcher);
            clipboardDelegate.onDestroyView();
        }
        super.onDestroyView();
    }

    /**
     * Once contacts no longer need to be requested, contacts are synced and the adapters rebuilt.
     * Dropdowns then reopen for any focused recipient field that already has text.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (!Permission.READ_CONTACTS.shouldBeRequested(getActivity())) {
            loadContacts();
            refreshRecipientAdapters();
            showRecipientDropdowns();
        }
    }

    /**
     * Skipped when the fragment has no activity or is detached. Each field's dropdown opens only
     * if it has focus and text.
     */
    private void showRecipientDropdowns() {
        if (getActivity() != null && !isDetached()) {
            AutoCompleteTextView toView = toField.getAutoCompleteTextView();
            if (toView.getText().toString().length() != 0 && toView.isFocused()) {
                toView.showDropDown();
            }
            AutoCompleteTextView ccView = ccField.getAutoCompleteTextView();
            if (ccView.getText().toString().length() != 0 && ccView.isFocused()) {
                ccView.showDropDown();
            }
            AutoCompleteTextView bccView = bccField.getAutoCompleteTextView();
            if (bccView.getText().toString().length() != 0 && bccView.isFocused()) {
                bccView.showDropDown();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Picks up a scale progress dialog that survived recreation, so isScalingInProgress stays true
     * and dismissScaleProgress can close it.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        scaleProgressDialog = (ScaleImageAttachesProgressDialog) getActivity().getSupportFragmentManager().findFragmentByTag("scale_progress_dialog");
    }

    /**
     * Limits the senders to the current login, its aliases and the granted accounts, in that
     * order.
     */
    protected void syncSenderAccounts() {
        List<String> senderAccounts = new ArrayList<>();
        String currentLogin = getCurrentLogin();
        senderAccounts.add(currentLogin);
        senderAccounts.addAll(getAliasesFor(currentLogin));
        senderAccounts.addAll(FolderGrantsManager.getGrantedAccounts());
        accountAdapter.setAccounts(senderAccounts);
    }

    /**
     * Keeps only the aliases whose account equals the given login.
     */
    @NonNull
    private List<String> getAliasesFor(String login) {
        List<String> result = new ArrayList<>();
        for (Alias alias : aliases) {
            if (alias.getAccount().equals(login)) {
                result.add(alias.getAlias());
            }
        }
        return result;
    }

    /**
     * View work is skipped until the view exists, but the presenter is resumed in every case.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (viewCreated) {
            refreshSenderIfNeeded();
            updateTaskDescription(subjectField.getText());
            showCounter = ShowCounters.from(getActivity());
            refreshRecipientAdapters();
        }
        presenter.onResume();
    }

    /**
     * Rebuilds the adapters of all four recipient fields.
     */
    private void refreshRecipientAdapters() {
        setupRecipientAdapter(toField);
        setupRecipientAdapter(ccField);
        setupRecipientAdapter(bccField);
        setupRecipientAdapter(ccBccField);
        if (firstRecipientAdaptersSetup) {
            firstRecipientAdaptersSetup = false;
        }
    }

    /**
     * Uses wrap-content when the room below the field exceeds list_height, and list_height
     * otherwise. Example: root height 1000, field bottom 700 below the root top, list_height 400.
     * The room is 300, which is not more than 400, so the height becomes 400.
     */
    private void adjustDropdownHeight(@NonNull CompoundLetterView field) {
        int[] loc = new int[2];
        if (getView() != null) {
            getView().getLocationOnScreen(loc);
            int rootTop = loc[1];

            field.getLocationOnScreen(loc);
            int top = loc[1] + field.getHeight();
            int suggestedHeight = getResources().getDimensionPixelOffset(R.dimen.list_height);

            field.setDropDownHeight(getView().getHeight() - (top - rootTop) > suggestedHeight ?
                            ViewGroup.LayoutParams.WRAP_CONTENT :
                            suggestedHeight
            );
        }
    }

    /**
     * Replaces the field's adapter with a new one that keeps the old adapter's excluded emails.
     * excludableAdapters is kept in step with the adapters in use. A permission listener bound to
     * this fragment is attached.
     */
    private void setupRecipientAdapter(CompoundLetterView view) {
        if (view != null) {
            AutoCompleteTextView autoCompleteTextView = view.getAutoCompleteTextView();
            Set<String> excludedEmails = new HashSet<>();
            if (autoCompleteTextView != null) {
                ListAdapter adapter = autoCompleteTextView.getAdapter();
                if (adapter instanceof ExcludableEmailAdapter) {
                    excludableAdapters.remove(adapter);
                    excludedEmails.addAll(((ExcludableEmailAdapter) adapter).getExcluded());
                }
            }
            ExcludableEmailAdapter rcpAdapter = createRecipientAdapter(view);
            for (String email : excludedEmails) {
                rcpAdapter.exclude(email);
            }
            excludableAdapters.add(rcpAdapter);
            view.setAdapter(rcpAdapter);
            view.setPermissionListener(new FragmentPermissionListener(this));
        }
    }

    protected Iterable<ExcludableEmailAdapter> getExcludableAdapters() {
        return excludableAdapters;
    }

    /**
     * Seeded with the field's current text, or an empty string without a text view, and with the
     * selected sender.
     */
    @NonNull
    private ExcludableEmailAdapter createRecipientAdapter(CompoundLetterView view) {
        AutoCompleteTextView autoCompleteTextView = view.getAutoCompleteTextView();
        return PermissionedAddressbookAutoCompleteAdapter.create(getActivity(), showCounter,
                autoCompleteTextView != null ? autoCompleteTextView.getText().toString() : "",
                senderDelegate.getFrom());
    }

    /**
     * Empties the spinner's sender list.
     */
    protected void clearSenderList() {
        accountAdapter.setAccounts(Collections.<String>emptyList());
    }

    /**
     * Only a progress_dialog that is actually showing is dismissed, and state loss is tolerated.
     */
    @Override
    public void hideProgress() {
        ProgressDialogFragment progressDialogFragment = findProgressDialog();
        if (progressDialogFragment != null && progressDialogFragment.isDialogShowing()) {
            progressDialogFragment.dismissAllowingStateLoss();
        }
    }

    /**
     * Returns null when the fragment is not added, since it has no fragment manager then.
     */
    @Nullable
    private ProgressDialogFragment findProgressDialog() {
        if (isAdded()) {
            return (ProgressDialogFragment) getFragmentManager().findFragmentByTag("progress_dialog");
        }
        return null;
    }

    @Override
    public void onScheduleSendAction(String tabName) {
        MailAppDependencies.analytics(getContext()).scheduleSendAction(tabName);
    }

    @Override
    public void setSendInProgress(boolean inProgress) {
        this.sendInProgress = inProgress;
    }

    public boolean isSending() {
        return sendInProgress;
    }

    private void hideEmojiPanel() {
        emojiPopupDelegate.j();
    }

    @Override
    public void onScheduleCancelled(String tab) {
        MailAppDependencies.analytics(getContext()).scheduleSendActionCancel(tab);
    }

    /**
     * Reports analytics from the to time, the from time and the preselected time, then stores the
     * chosen to time as sendDate.
     */
    @Override
    public void onScheduleSelected(Date from, Date to, String tab) {
        Long[] dates = new Long[] {to.getTime(), from.getTime(), selectedScheduleTime};

        MailAppDependencies.analytics(getContext())
                .scheduleSendActionOk(new ScheduleSendEvaluator().evaluate(dates), tab);
        sendDate = new Date(to.getTime());
        updateScheduleView();
    }

    /**
     * The send time picked in the schedule picker, from its initial time.
     */
    @Override
    public void onDateTimeSelected(Date initialDate, Date date, String tag) {
        onScheduleSelected(initialDate, date, tag);
    }

    /**
     * The right view stays hidden until the field gains focus.
     */
    public void setFocusListener(CompoundLetterView field) {
        field.setRightViewVisible(false);
        field.setLetterFocusChangeListener(new LetterViewOnFocusChangeListener(field));
    }

    /**
     * A stored date counts only while scheduling is enabled, so turning the feature off makes the
     * send immediate.
     */
    public boolean isScheduled() {
        return scheduleEnabled && sendDate != null;
    }

    /**
     * Upload types are recomputed before the gallery and the error label read them. The schedule
     * is rechecked last because money changes it.
     */
    protected void onAttachmentsChanged() {
        log.d("onAttachmentsChanged");
        updateUploadTypes();
        ArrayList<AttachableEntity> attachableEntities = new ArrayList<>();
        attachableEntities.addAll(attachmentsEditor.getAttachments());
        attachableEntities.addAll(getMoneyAttachments());
        attachmentsAdapter.setAttachments(attachableEntities);
        updateAttachmentsUi();
        updateErrorLabel();
        refreshScheduleIfChanged();
    }

    /**
     * Replaces the stored aliases. The spinner entries and the title are updated only when the
     * list is non-empty, and the senders are always refreshed.
     */
    @Override
    public void onAliasesLoaded(@NonNull List<Alias> aliases) {
        this.aliases.clear();
        this.aliases.addAll(aliases);
        if (!aliases.isEmpty()) {
            accountAdapter.addAll(ArrayAdapterEntityMapper.mapAliases(aliases));
            updateActionBarTitle();
        }
        refreshSenders();
    }

    /**
     * With money attached, the sender list is narrowed first. The result is whatever
     * senderDelegate.refreshFrom returns.
     */
    protected boolean refreshSenders() {
        if (hasMoneyAttachments()) {
            syncSenderAccounts();
        }
        return senderDelegate.refreshFrom();
    }

    @Override
    public boolean showSnackbar(@NotNull SnackbarParams params) {
        snackbarUpdater.enqueueSnackbar(params);
        return true;
    }

    @Override
    public void hideSnackbar(@NonNull SnackbarParams params) {
        snackbarUpdater.hideSnackbar(params);
    }

    /**
     * Copies the list into the editor, scrolls the gallery to the end, and logs how many items
     * were added.
     */
    @Override
    public void showAttachments(@NotNull List<? extends MailAttacheEntry> uriList) {
        attachmentsEditor.addAttachments(new ArrayList<>(uriList));
        scrollAttachmentsToEnd();
        MailAppDependencies.analytics(getContext()).editMessageActionAddAttach(uriList.size());
    }

    @Override
    public void onSnackbarUpdated(@NonNull SnackbarParams oldParameters, @NonNull SnackbarParams newParameters) {
        snackbarUpdater.onSnackbarUpdated(oldParameters, newParameters);
    }

    /**
     * Uses the camera preference from createCameraPhotoGetter, with this fragment as both
     * receivers.
     */
    @Override
    public void takePhoto() {
        createCameraPhotoGetter().getPhoto(this, this);
        MailAppDependencies.analytics(requireContext()).editMessageAttachActionCamera();
    }

    @Override
    public void onPathChosen(String path) {
    }

    @Override
    public void onPhotoPathSelected(String selectedPhotoFilePath) {
        photoFilePath = selectedPhotoFilePath;
    }

    protected int getLayoutId() {
        return configuration.getLayoutId();
    }

    /**
     * Evaluated for the current login each time, so changing the sender can change the upload
     * plan.
     */
    protected boolean isCloudAttachmentsEnabled() {
        return dataManager.isFeatureEnabled(senderDelegate.getLogin(), MailFeature.CLOUD_ATTACHES, new Context[]{getContext()});
    }

    /**
     * The full check list, including recipient presence. The send variant leaves out
     * validateRecipients and checks address format first.
     */
    @Override
    @NonNull
    public List<UserDataValidator.Result> getValidationResults() {
        List<UserDataValidator.Result> results = new ArrayList<>();
        results.add(validateAttachmentsTotal());
        results.add(validateCloudAttachments());
        results.add(validateDefaultAttachments());
        results.add(validateRecipients());
        results.add(validateEmailAddresses());
        return results;
    }

    @NonNull
    @Override
    public List<UserDataValidator.Result> getValidationResultsForSend() {
        List<UserDataValidator.Result> results = new ArrayList<>();
        results.add(validateEmailAddresses());
        results.add(validateAttachmentsTotal());
        results.add(validateCloudAttachments());
        results.add(validateDefaultAttachments());
        return results;
    }

    /**
     * An unscheduled message is validated with the value 0.
     */
    @Override
    @NonNull
    public UserDataValidator.Result validateSendDate() {
        SendDateValidator validator = new SendDateValidator(getContext());
        return validator.getValidationResult(Long.valueOf(sendDate == null ? 0L : sendDate.getTime()));
    }

    /**
     * Returns a copy, so callers cannot change the stored date.
     */
    @Override
    @Nullable
    public Date getSendDate() {
        return sendDate == null ? null : new Date(sendDate.getTime());
    }

    /**
     * Applies only without cloud attachments or with stored quotas. The limit is the attach quota,
     * plus the cloud quota when the cloud is included: 100 and 400 with the cloud included give
     * 500. All file entries count toward the total.
     */
    private UserDataValidator.Result validateAttachmentsTotal() {
        if (!isCloudAttachmentsEnabled() || quotasStorage.hasQuotas()) {
            long attachmentsQuota = quotasStorage.getAttachQuota();
            if (quotasStorage.isCloudIncludedInQuota()) {
                attachmentsQuota += quotasStorage.getCloudQuota();
            }

            long totalSize = attachmentsEditor.getTotalSize(attachmentsEditor.getAttachmentEntries());
            return new AttachmentsSizeValidator(attachmentsQuota).getValidationResult(totalSize);
        } else {
            return new UserDataValidator.OkResult();
        }
    }

    /**
     * Always applied: DEFAULT uploads plus shared attachments must fit the attach quota.
     */
    private UserDataValidator.Result validateDefaultAttachments() {
        long maxSizeForDefault = quotasStorage.getAttachQuota();
        long totalSizeForDefault = attachmentsEditor.getTotalSize(attachmentsEditor.getAttachmentsByUploadType(UploadType.DEFAULT));
        long totalSizeToShare = attachmentsEditor.getTotalSize(attachmentsEditor.getAttachmentsToShare());
        long totalSize = totalSizeForDefault + totalSizeToShare;
        return new AttachmentsSizeValidator(maxSizeForDefault).getValidationResult(totalSize);
    }

    /**
     * Applies under the same condition as validateAttachmentsTotal. Only CLOUD entries are
     * measured, against the cloud quota.
     */
    private UserDataValidator.Result validateCloudAttachments() {
        if (!isCloudAttachmentsEnabled() || quotasStorage.hasQuotas()) {
            long maxSizeForCloud = quotasStorage.getCloudQuota();
            long totalSize = attachmentsEditor.getTotalSize(attachmentsEditor.getAttachmentsByUploadType(UploadType.CLOUD));
            return new AttachmentsSizeValidator(maxSizeForCloud).getValidationResult(totalSize);
        } else {
            return new UserDataValidator.OkResult();
        }
    }

    private UserDataValidator.Result validateEmailAddresses() {
        return new EmailAddressesValidator().getValidationResult(getAddresses());
    }

    private UserDataValidator.Result validateRecipients() {
        return new RecipientsValidator().getValidationResult(getAddresses());
    }

    /**
     * Built from the To, Cc and Bcc tokens.
     */
    private EmailAddresses getAddresses() {
        List<Rfc822Token> toList = toField.getTokens();
        List<Rfc822Token> ccList = ccField.getTokens();
        List<Rfc822Token> bccList = bccField.getTokens();
        return new EmailAddresses(toList, ccList, bccList);
    }

    @Override
    public void showValidationError(UserDataValidator.Result validationResult) {
        showError(validationResult.getErrorMessage(ContextResourceProvider.from(requireActivity())));
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        updateEmojiToggleVisibility();
    }

    private boolean isEmojiPanelShown() {
        return emojiPopupDelegate.l();
    }

    /**
     * True only with a context, accessibility enabled and touch exploration on; this decides
     * whether the cursor-restoring delegate is installed.
     */
    private boolean isAccessibilityTouchEnabled() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return accessibilityManager != null
                && accessibilityManager.isEnabled()
                && accessibilityManager.isTouchExplorationEnabled();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(toolbarManager.getConfiguration().getMenuRes(), menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Home closes with or without the save prompt, and the send item goes through trySend.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        if (itemId == android.R.id.home) {
            handleCloseClick();
            return true;
        }
        if (itemId == R.id.toolbar_action_send) {
            trySend();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Swaps the send icon for the scheduled icon while a schedule is active.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        ToolbarConfiguration configuration = toolbarManager.getConfiguration();
        MenuItem sendActionMenuItem = menu.findItem(R.id.toolbar_action_send);
        int icon = isScheduled() ? configuration.getScheduledSendIcon() : configuration.getSendIcon();
        sendActionMenuItem.setIcon(icon);
    }

    /**
     * An empty draft closes at once; otherwise the user is asked whether to save it.
     */
    private void handleCloseClick() {
        if (isEmptyDraft()) {
            closeWithoutSaving();
        } else {
            showSaveDraftDialog();
        }
    }

    /**
     * Cancels a pending money transaction before finishing, so it is not left open.
     */
    private void closeWithoutSaving() {
        cancelPendingTransaction();
        getActivity().finish();
        MailAppDependencies.analytics(getContext()).editMessageAction("Cancel");
    }

    /**
     * When availability flips, the schedule is dropped and the view refreshed. For example,
     * attaching money turns scheduling off and clears sendDate.
     */
    private void refreshScheduleIfChanged() {
        boolean scheduleEnabledCurrent = isScheduleFeatureEnabled();
        if (scheduleEnabled != scheduleEnabledCurrent) {
            scheduleEnabled = scheduleEnabledCurrent;
            sendDate = null;
            updateScheduleView();
        }
    }

    protected void openDateSettings() {
        Intent intent = new Intent("android.settings.DATE_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory("android.intent.category.DEFAULT");
        startActivity(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().overridePendingTransition(R.anim.activity_open_out, R.anim.activity_exit_out);
    }

    /**
     * The plain body is set first because the HTML body is built from it. From is set only for an
     * alias or granted sender. The send date is stored in seconds, or 0 to send now: 90,500 ms
     * becomes 90.
     */
    @Override
    public void fillSendParams(SendMessagePersistParamsImpl params) {
        params.setTo(toField.getRecipientsString());
        params.setSubject(subjectField.getText().toString());
        params.setMessageBodyPlain(getBodyText());
        params.setMessageBodyHtml(getBodyHtml(HtmlBodyFactory.BodyPlain.of(params.getMessageBodyPlain())));
        params.setCc(ccField.getRecipientsString());
        params.setBcc(bccField.getRecipientsString());
        params.setLogin(getCurrentLogin());
        if (senderDelegate.isAliasSelected() || senderDelegate.isGrantSelected()) {
            params.setFrom(senderDelegate.getFrom());
        }
        params.saveAttachmentsEditorState(prepareAttachmentsState(), 100);
        params.setSendMessageType(getSendMessageType());
        params.setSendingModeMessageId(getSendingModeMessageId());
        params.setDraftType(getDraftType());
        params.setForwardMessageId(getForwardMessageId());
        params.setReplyMessageId(getReplyMessageId());
        params.setSendDate(sendDate == null ? 0L : sendDate.getTime() / 1000L);
        params.setHtmlBodyFactory(getHtmlBodyFactory().name());
        params.setTransactionCategory(MailItemTransactionCategory.NO_CATEGORIES);
    }

    @Override
    public void startSending(@NonNull SendMessagePersistParamsImpl params) {
        SendMailService.start(requireContext(), params);
    }

    /**
     * Logs the send and then leaves the screen.
     */
    @Override
    public void onSendEnqueued(SendMessageParams sendMessageParams) {
        logSendEvent(new HashMap<>(), sendMessageParams);
        finishAfterSend();
    }

    /**
     * An activity implementing OnSendCompleteListener decides what happens next; any other
     * activity is finished.
     */
    private void finishAfterSend() {
        Activity activity = getActivity();
        if (activity instanceof OnSendCompleteListener) {
            ((OnSendCompleteListener) activity).onSendComplete();
        } else {
            activity.finish();
        }
    }

    /**
     * Renders the plain body as HTML for the current login and locale, with empty message content
     * and attachment metadata.
     */
    public String getBodyHtml(HtmlBodyFactory.BodyPlain bodyPlain) {
        return getHtmlBodyFactory().getBodyHtml(getContext(),
                bodyPlain, getCurrentLogin(), getLocale(),
                MessageContentEntityImpl.empty(),
                HtmlBodyFactory.emptyAttachMetadata(getContext()), true);
    }

    protected HtmlBodyFactory getHtmlBodyFactory() {
        return HtmlBodyFactory.NEW_MAIL_FRAGMENT;
    }

    @Nullable
    protected String getReplyMessageId() {
        return null;
    }

    @Nullable
    protected String getForwardMessageId() {
        return null;
    }

    @Nullable
    protected String getSendingModeMessageId() {
        return null;
    }

    /**
     * Upload types are refreshed just before saving, so the state reflects the current sender and
     * quotas. The added entries are logged.
     */
    protected AttachmentsEditor.State prepareAttachmentsState() {
        updateUploadTypes();
        AttachmentsEditor.State state = getAttachmentsEditor().saveState();
        logAddedAttachments(state);
        return state;
    }

    protected AttachmentsEditor getAttachmentsEditor() {
        return attachmentsEditor;
    }

    private void logAddedAttachments(AttachmentsEditor.State state) {
        StringBuilder result = new StringBuilder("Added attachments:\n");
        for (MailAttacheEntry entry : state.getAddedAttachments()) {
            result.append(entry.getUri());
            result.append('\n');
        }
        log.d(result.toString());
    }

    public String getBodyText() {
        return bodyField.getText().toString();
    }

    public MailMessageContainer getMessageContainer() {
        return messageContainer;
    }

    /**
     * Maps a length to a bucket label: 42 gives 0-99, 2345 gives 2000-2999 and 17000 gives
     * 15000-19999. Anything from 30000 up gives 30000+.
     */
    public static class PlainTextSizeEvaluator implements LogEvaluator<Integer> {

        @Override
        public String evaluate(Integer text) {
            if (text < 100) {
                return "0-99";
            } else if (text < 500) {
                return "100-499";
            } else if (text < 1000) {
                return "500-999";
            } else if (text < 10000) {
                // The thousands digit is used twice through the positional index: 2345 / 1000 is
                // 2, which gives 2000-2999.
                return String.format("%1$s000-%1$s999", text / 1000);
            } else if (text < 30000) {
                // Rounds down to a multiple of five thousand: 17000 / 5000 is 3, times 5 is 15,
                // which gives 15000-19999.
                int num = (text / 5000) * 5;
                return String.format("%s000-%s999", num, num + 4);
            } else {
                return "30000+";
            }
        }

        @Override
        public boolean abort() {
            return false;
        }
    }

    /**
     * After each body edit, keeps the cursor visible inside the message container.
     */
    private class WebviewRelayoutTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            scrollToCursor();
        }
    }

    private class TitleMirror implements TextWatcher, View.OnFocusChangeListener {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * The title follows the subject only while the subject has focus, so text set by code
         * elsewhere does not change it.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (subjectField.hasFocus()) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(s.toString());
                updateTaskDescription(s);
            }
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            onSubjectFocusChanged(hasFocus);
        }
    }

    /**
     * Gaining focus shows the current subject as the title. Losing it restores the login title or
     * the spinner.
     */
    private void onSubjectFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(subjectField.getText().toString());
        } else {
            updateActionBarTitle();
        }
    }

    /**
     * Passes progress updates to the fragment held by ProgressDetachable, which updates the upload
     * progress dialog.
     */
    @LogConfig(logLevel = Level.D, logTag = "ProgressHandler")
    public static class ProgressHandler extends ProgressDetachable<NewMailFragment, ProgressData> {

        private static final long serialVersionUID = 7454531431192648885L;
        private static final transient Log log = Log.getLog(ProgressHandler.class);

        public ProgressHandler(NewMailFragment progressTarget) {
            super(progressTarget);
        }

        @Override
        protected void onProgressUpdate(ProgressData inputState) {
            ((NewMailFragment) getProgressTarget()).updateUploadProgress(inputState);
        }
    }

    private class EmojiconKbdToggleListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            toggleEmojiPanel();
        }
    }

    /**
     * Updates the emoji toggle on every focus change. The clipboard delegate is told only when the
     * body gains focus.
     */
    private class BodyInputFocusListener implements View.OnFocusChangeListener {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            updateEmojiToggleVisibility();
            if (hasFocus) {
                clipboardDelegate.onBodyFocused();
            }
        }
    }

    /**
     * Scrolls only when the cursor line, padded by delta, lies outside the container's visible
     * range. Scrolling down lines up the padded bottom with the view's bottom, never below 0.
     * Example: scroll 0, height 800, padded bottom 900 gives a scroll to 100. A relayout is
     * requested in every case.
     */
    void scrollToCursor() {
        if (bodyField.hasFocus()) {
            int delta = getResources().getDimensionPixelSize(R.dimen.mail_view_header_cursor_additional_scroll);
            int bodyCursorTop = getCursorTop(bodyField) - delta;
            int bodyCursorBottom = getCursorBottom(bodyField) + delta;
            if (bodyCursorTop < messageContainer.getScrollContainerY()) {
                messageContainer.scrollTo(messageContainer.getScrollX(), bodyCursorTop);
            } else if (bodyCursorBottom > messageContainer.getScrollContainerY() + messageContainer.getHeight()) {
                messageContainer.scrollTo(messageContainer.getScrollX(), Math.max(0, bodyCursorBottom - messageContainer.getHeight()));
            }
        }
        bodyField.requestLayout();
    }

    /**
     * The line baseline plus its negative ascent gives the line top within the field, and the
     * field's top is then added. It returns 0 before the first layout.
     */
    int getCursorTop(EditText bodyField) {
        int cursorOffset = bodyField.getSelectionStart();
        Layout layout = bodyField.getLayout();
        if (layout != null) {
            int cursorLine = layout.getLineForOffset(cursorOffset);
            int cursorTop = layout.getLineBaseline(cursorLine) + layout.getLineAscent(cursorLine);
            return bodyField.getTop() + cursorTop;
        } else {
            return 0;
        }
    }

    /**
     * Subtracting the ascent from the top returns to the baseline, and adding the descent gives
     * the line bottom. It returns 0 before layout.
     */
    int getCursorBottom(EditText bodyField) {
        int cursorOffset = bodyField.getSelectionStart();
        Layout layout = bodyField.getLayout();
        if (layout != null) {
            int cursorLine = layout.getLineForOffset(cursorOffset);
            return getCursorTop(bodyField) - layout.getLineAscent(cursorLine) + layout.getLineDescent(cursorLine);
        } else {
            return 0;
        }
    }

    /**
     * Inserts into whichever EditText holds focus, and into the body otherwise. Nothing happens
     * without an activity.
     */
    @Override
    public void insertText(@NotNull String text) {
        Activity activity = getActivity();
        if (activity != null) {
            View currentFocus = activity.getCurrentFocus();
            if (currentFocus instanceof EditText) {
                insertTextAtCursor((EditText) currentFocus, text);
            } else {
                insertTextAtCursor(bodyField, text);
            }
        }
    }

    @Override
    public void insertIntoBody(@NotNull String text) {
        insertTextAtCursor(bodyField, text);
    }

    /**
     * A negative selection start means there is no cursor, so the text is appended. The field
     * becomes the text before the cursor, then the new text, then the rest, with the cursor placed
     * after the insert. For example, ab|cd with X becomes abXcd with the cursor at 3.
     */
    private void insertTextAtCursor(@NonNull EditText editText, @NonNull String text) {
        CharSequence allText = editText.getText();
        int cursorPosition = editText.getSelectionStart();
        if (cursorPosition < 0) {
            cursorPosition = allText.length();
        }

        String before = allText.subSequence(0, cursorPosition).toString();
        StringBuilder newText = new StringBuilder(before).append(text);
        String after = "";
        if (cursorPosition < allText.length()) {
            after = allText.subSequence(cursorPosition, allText.length()).toString();
            newText.append(after);
        }

        editText.setText(newText.toString());
        editText.setSelection(before.length() + text.length());
    }

    /**
     * For example, hi-- with -- and ++ becomes hi++. It returns null when the source does not end
     * with the old template.
     */
    private static String replaceLastSuffix(String source, String oldTemplate, String newTemplate) {
        int oldIndex = source.lastIndexOf(oldTemplate);
        if (oldIndex > -1 && oldIndex == (source.length() - oldTemplate.length())) {
            return source.substring(0, oldIndex) + newTemplate;
        }
        return null;
    }

    /**
     * The first occurrence must start the string or follow a newline, and must end the string or
     * be followed by a space or a newline. For example, a\n-- x with -- is replaced, while a--
     * gives null. Pattern.quote makes the old template literal, but newTemplate is still a
     * replacement string in which $ and backslash are special.
     */
    protected static String replaceFirstAtLineStart(String source, String oldTemplate, String newTemplate) {
        int oldIndex = source.indexOf(oldTemplate);
        if (oldIndex == -1 || (oldIndex > 0 && source.charAt(oldIndex - 1) != '\n')) {
            return null;
        }

        int oldEnd = oldIndex + oldTemplate.length() - 1;
        if (oldEnd == source.length() - 1) {
            return source.replaceFirst(Pattern.quote(oldTemplate), newTemplate);
        } else if (oldEnd >= source.length()) {
            return null;
        } else if (source.charAt(oldEnd + 1) == ' '
                || source.charAt(oldEnd + 1) == '\n') {
            return source.replaceFirst(Pattern.quote(oldTemplate), newTemplate);
        }

        return null;
    }

    /**
     * False before the editor exists, so callers during onCreate get no money.
     */
    protected boolean hasMoneyAttachments() {
        return attachmentsEditor != null && attachmentsEditor.hasMoney();
    }

    public Locale getLocale() {
        return getResources().getConfiguration().locale;
    }

    /**
     * Starts the send trace, hands the send to the presenter as scheduled or immediate, then logs
     * counts and length buckets.
     */
    @Override
    public void doSend() {
        PerformanceMonitor.from(getContext()).getSendMessageTrace().start();

        if (isScheduled()) {
            presenter.sendScheduled();
        } else {
            presenter.send();
        }

        PlainTextSizeEvaluator sizeEvaluator = new PlainTextSizeEvaluator();
        MailAppDependencies.analytics(getContext())
                .editMessageActionSend(getAttachmentsCount(),
                        getStickersCount(),
                        getMoneyCount(),
                        getSendMessageType().toString(),
                        sizeEvaluator.evaluate(getBodyLength()),
                        sizeEvaluator.evaluate(getSubscriptLength()),
                        isSchedulingSupported());
    }

    @Keep
    private int getMoneyCount() {
        return attachmentsEditor.getMoney().size();
    }

    /**
     * Counts the matches of the StickersReplacer matcher in the body, capped at 99.
     */
    @Keep
    private int getStickersCount() {
        int result = 0;

        Matcher matched = StickersReplacer.k().matcher(bodyField.getText());
        while (matched.find()) {
            result++;
        }
        final int maxCounterValue = 99;
        return Math.min(result, maxCounterValue);
    }

    @Keep
    private int getAttachmentsCount() {
        return attachmentsEditor.getAttachments().size();
    }

    /**
     * The body length after the StickersReplacer matches are removed, minus the length of the
     * current signature.
     */
    @Keep
    private Integer getBodyLength() {
        return StickersReplacer.k().matcher(bodyField.getText()).replaceAll("").length() - getSubscriptLength();
    }

    @Keep
    private Integer getSubscriptLength() {
        return getSignature().length();
    }

    /**
     * Reported to analytics as false for this fragment.
     */
    protected boolean isSchedulingSupported() {
        return false;
    }

    /**
     * Relies on scaleProgressDialog being set in showScaleProgress and cleared in
     * dismissScaleProgress.
     */
    private boolean isScalingInProgress() {
        return scaleProgressDialog != null;
    }

    @Override
    public void dismissScaleProgress() {
        DialogFragment dialog = scaleProgressDialog;
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            scaleProgressDialog = null;
        }
    }

    /**
     * The dialog gets the cancelable and is stored in scaleProgressDialog, which blocks new
     * scaling requests until dismissScaleProgress clears it.
     */
    @Override
    public void showScaleProgress(@NonNull Cancelable cancellable) {
        scaleProgressDialog = ScaleImageAttachesProgressDialog.newInstance(requireActivity());
        scaleProgressDialog.setCancelCallback(cancellable);
        scaleProgressDialog.setTargetFragment(this, RequestCode.CANCEL_LOADING.id());
        getParentFragmentManager().beginTransaction().add(scaleProgressDialog, "scale_progress_dialog").commitAllowingStateLoss();
    }

    @Override
    public void showErrorResId(int descriptionResId) {
        showError(getString(descriptionResId));
    }

    /**
     * The limit is the stored attach quota, or 26214400 bytes without quotas. When the creator
     * reports that scaling cannot help, an error with the formatted limit is shown instead of the
     * dialog.
     */
    @Override
    public void onScaleDialogRequested(@NonNull ScaleDialogData scaleDialogData) {
        CalcImageAttachSizes.AttachScalesData scalesData = scaleDialogData.getScalesData();
        long totalAttachMaxSize = quotasStorage.hasQuotas()
                ? quotasStorage.getAttachQuota()
                : 26214400L;
        ScaleImageAttachesDialog.Creator creator = new ScaleImageAttachesDialog.Creator(scalesData, isCloudAttachmentsEnabled(), totalAttachMaxSize);
        if (creator.isScalable()) {
            showScaleDialog(creator, scaleDialogData.getRequestCode());
        } else {
            AppReporter.from(getContext())
                    .builder()
                    .snackbarUpdater(this)
                    .formattedMessageRes(R.string.attachments_too_big, UtilExtensionsKt.formatSize(totalAttachMaxSize))
                    .asError()
                    .show();
        }
    }

    /**
     * The answer returns to onActivityResult with the given request code, SELECT_SCALE or
     * SELECT_DRAFT_SCALE.
     */
    private void showScaleDialog(ScaleImageAttachesDialog.Creator dialogCreator, RequestCode requestCode) {
        ResultReceiverDialog dialog = dialogCreator.create(R.string.scale_attach_dialog_title);
        dialog.setTargetFragmentWithCode(this, requestCode);
        getFragmentManager().beginTransaction().add(dialog, "compress_dialog").commitAllowingStateLoss();
    }

    /**
     * The address book offers the mail-to-myself entry only when the target field does not already
     * hold the sender.
     */
    private void openAddressBook(RequestCode reqCode) {
        Intent intent;
        if (canAddSelf(reqCode)) {
            String currentLogin = senderDelegate.getFrom();
            intent = AddressBookActivity.createIntentWithSelf(getActivity(), currentLogin);
        } else {
            intent = AddressBookActivity.createIntent(getActivity());
        }
        startActivityForRequest(intent, reqCode);
    }

    /**
     * False without a sender or for a code that is not an address-selection code.
     */
    private boolean canAddSelf(RequestCode reqCode) {
        String currentLogin = senderDelegate.getFrom();
        if (TextUtils.isEmpty(currentLogin)) {
            return false;
        }

        switch (reqCode) {
            case SELECT_ADDRESS_FOR_TO_FIELD:
                return !containsAddress(toField, currentLogin);
            case SELECT_ADDRESS_FOR_CC_FIELD:
                return !containsAddress(ccField, currentLogin);
            case SELECT_ADDRESS_FOR_BCC_FIELD:
                return !containsAddress(bccField, currentLogin);
            case SELECT_ADDRESS_FOR_CC_BCC_FIELD:
                return !containsAddress(ccBccField, currentLogin);
            default:
                return false;
        }
    }

    /**
     * Needs an exact match of the token address, with no trimming or case folding.
     */
    private boolean containsAddress(CompoundLetterView field, String login) {
        for (Rfc822Token token : field.getTokens()) {
            if (TextUtils.equals(token.getAddress(), login)) {
                return true;
            }
        }
        return false;
    }

    private class AddAttachClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (isAdded()) {
                openFilePicker();
            }
        }
    }

    interface OnInvalidMoneyHandledListener {
        void onHandled();
    }

    /**
     * Retries the send after invalid money was removed.
     */
    private class SendWithInvalidMoney implements OnInvalidMoneyHandledListener {

        @Override
        public void onHandled() {
            trySend();
        }

    }

    /**
     * Retries the draft save after invalid money was removed.
     */
    private class DraftWithInvalidMoney implements OnInvalidMoneyHandledListener {

        @Override
        public void onHandled() {
            saveDraftWithScaling();
        }
    }

    /**
     * Follows the send flow: invalid money is resolved first, then scaling is requested with
     * SELECT_DRAFT_SCALE, whose result saves the draft.
     */
    public void saveDraftWithScaling() {
        if (hasInvalidMoney()) {
            showInvalidMoneyDialog(new DraftWithInvalidMoney());
        } else {
            requestAttachmentScaling(RequestCode.SELECT_DRAFT_SCALE);
        }
    }

    private class EmojiTabsIndicator implements EmojiTabChangeListener {

        private final ImageButton smilesButton;
        private final ImageButton stickersButton;
        private final ImageButton closeButton;
        /**
         * Index 0 holds the smiles button and index 1 the stickers button, matching the positions
         * used by setActiveTab.
         */
        private final View[] tabViews = new View[2];

        private EmojiTabsIndicator(ViewGroup rootView) {
            smilesButton = extractSmilesTabButton(rootView);
            tabViews[0] = smilesButton;
            stickersButton = extractStickersTabButton(rootView);
            tabViews[1] = stickersButton;
            closeButton = extractCloseButton(rootView);
        }

        private ImageButton extractSmilesTabButton(ViewGroup rootView) {
            ImageButton view = (ImageButton) rootView.findViewById(R.id.panel_btn_smiles);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emojiPopupDelegate.o(TabType.SMILES);
                }
            });
            return view;
        }

        private ImageButton extractStickersTabButton(ViewGroup rootView) {
            ImageButton view = (ImageButton) rootView.findViewById(R.id.panel_btn_stickers);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emojiPopupDelegate.o(TabType.STICKERS);
                }
            });
            return view;
        }

        /**
         * The close button flips the toggle switcher and calls the delegate, in the same way as
         * toggleEmojiPanel but without hiding the keyboard.
         */
        private ImageButton extractCloseButton(ViewGroup rootView) {
            ImageButton closeButton = (ImageButton) rootView.findViewById(R.id.panel_btn_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emojiToggleSwitcher.switchChild();
                    emojiPopupDelegate.B();
                }
            });
            return closeButton;
        }

        /**
         * Logs the tab and activates only its button. Any tab other than smiles or stickers
         * throws.
         */
        @Override
        public void a(TabType tab) {
            MailAppDependencies.analytics(getContext())
                    .emojiTabSelected(tab.toString());
            switch (tab) {
                case SMILES:
                    setActiveTab(0);
                    return;
                case STICKERS:
                    setActiveTab(1);
                    return;
                default:
                    throw new IllegalArgumentException("wrong tab");
            }
        }

        private void setActiveTab(int activePos) {
            for (int i = 0; i < tabViews.length; i++) {
                tabViews[i].setActivated(i == activePos);
            }
        }
    }

    /**
     * Returns false so the spinner still handles the touch; the release is only logged.
     */
    private class AccountsSpinnerTouchListener implements View.OnTouchListener {
        @Override
        @SuppressLint("ClickableViewAccessibility")
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                MailAppDependencies.analytics(getContext()).choseSenderEmailActionList();
            }
            return false;
        }
    }

    /**
     * With a height, it hides the panel when the delegate's check passes, applies any pending
     * sticker and keeps the cursor visible. The second callback always hides the panel.
     */
    private class KeyboardListener implements EmojiconsPopup.OnSoftKeyboardOpenCloseListener {

        @Override
        public void a(int keyBoardHeight) {
            if (emojiPopupDelegate.l()) {
                hideEmojiPanel();
            }
            applyPendingSticker();
            scrollToCursor();
        }

        @Override
        public void b() {
            hideEmojiPanel();
        }
    }

    /**
     * With a pending sticker, the body takes focus with the cursor at position 0.
     */
    private void focusBodyForSticker() {
        if (hasPendingSticker()) {
            bodyField.requestFocus();
            bodyField.setSelection(0);
        }
    }

    private boolean hasPendingSticker() {
        return !TextUtils.isEmpty(stickerPackName) && emojiPopupDelegate.i().size() > 0;
    }

    /**
     * Packs the opened-from name and the cloud files tag into the arguments that onCreate and
     * getOpenedFrom read.
     */
    public static NewMailFragment newInstance(@NonNull WayToOpenNewEmail openedFrom, @Nullable String cloudFilesTag) {
        NewMailFragment fragment = new NewMailFragment();
        Bundle args = new Bundle();
        putOpenedFrom(args, openedFrom);
        putCloudFilesTag(args, cloudFilesTag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Attaches the file at the stored photo path, if the fragment is still added.
     */
    @Override
    public void attachCapturedPhoto() {
        attachFiles(photoFilePath);
    }

    /**
     * Applies the given bottom padding to the window's decor view and keeps the other three sides.
     */
    private class EmojiKbdAdditionalPaddingListener implements EmojiconsPopup.AdditionalPaddingListener {

        @Override
        public void a(int bottomPadding) {
            View decorView = getActivity().getWindow().getDecorView();
            decorView.setPadding(
                    decorView.getPaddingLeft(),
                    decorView.getPaddingTop(),
                    decorView.getPaddingRight(),
                    bottomPadding);
        }

    }

    /**
     * The first callback shows switcher child 0, the second shows child 1.
     */
    private class EmojiconShowListener implements EmojiconPopupDelegate.PopupShownListener {
        @Override
        public void a() {
            emojiToggleSwitcher.showChild(0);
        }

        @Override
        public void b() {
            emojiToggleSwitcher.showChild(1);
        }
    }

    /**
     * An insert is tagged promo when the launching intent carried a sticker pack name and the
     * delegate's list is not empty, and default otherwise. Nothing is logged without an activity.
     */
    private class StickerInsertedListener implements OnStickerInsertedListener {
        @Override
        public void a(Sticker sticker) {
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            MailAppAnalytics analytics = MailAppDependencies.analytics(getContext());
            boolean fromPromo = !TextUtils.isEmpty(activity.getIntent().getStringExtra("sticker-pack-name"))
                    && emojiPopupDelegate.i().size() > 0;
            if (fromPromo) {
                analytics.stickerInsertEvent("promo", sticker.b());
            } else {
                analytics.stickerInsertEvent("default", sticker.b());
            }
        }
    }

    /**
     * Never changes the input: returning null accepts the text as typed. It only logs when
     * non-empty inserted text contains a character in the pattern. The shared matcher is reset to
     * an empty string afterwards, so it keeps no reference to the input.
     */
    private class SmileLoggingTextFilter implements InputFilter {
        private final Pattern smilePattern = Pattern.compile("([\\u20a0-\\u32ff\\ud83c\\udc00-\\ud83d\\udeff\\udbb9\\udce5-\\udbb9\\udcee])");
        private final Matcher smileMatcher = smilePattern.matcher("");

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (end - start > 0) {
                smileMatcher.reset(source);
                boolean hasSmile = smileMatcher.find();
                if (hasSmile) {
                    MailAppDependencies.analytics(getContext()).smileInsertEvent();
                }
                smileMatcher.reset("");
            }
            return null;
        }
    }

    /**
     * Called at the start of createContentView, before any view is inflated.
     */
    private void setSoftInputModeResize() {
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private class LetterViewOnFocusChangeListener implements View.OnFocusChangeListener {

        private CompoundLetterView letterView;

        public LetterViewOnFocusChangeListener(CompoundLetterView letterView) {
            this.letterView = letterView;
        }

        /**
         * Shows the right view only while the field has focus. Losing focus also tells the
         * clipboard delegate.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            letterView.setRightViewVisible(hasFocus);
            if (!hasFocus) {
                clipboardDelegate.onRecipientFocusLost();
            }
        }
    }

    public interface OnSendCompleteListener {
        void onSendComplete();
    }

    /**
     * Opens the picker only while added. The analytics action is logged in every case.
     */
    private class SetScheduleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (isAdded()) {
                showDateTimePicker();
            }
            MailAppDependencies.analytics(getContext()).scheduleSendAction("Icon");
        }
    }

    private class ChangeScheduleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (isAdded()) {
                showDateTimePicker();
            }
            MailAppDependencies.analytics(getContext()).scheduleSendAction("Change");
        }
    }

    /**
     * Clears the schedule only while added, which restores the schedule button and the normal send
     * icon.
     */
    private class CloseScheduleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (isAdded()) {
                sendDate = null;
                updateScheduleView();
            }
            MailAppDependencies.analytics(getContext()).scheduleSendAction("Delete");
        }
    }
}
