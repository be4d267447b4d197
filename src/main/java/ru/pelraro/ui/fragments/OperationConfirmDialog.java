/*
 * Non-cancellable confirmation dialog for an edit operation that can optionally also remove the
 * related messages. Arguments from newInstance carry the operation and two flags, and onCreate
 * builds a presenter from them and registers it with an accessor tied to the hosting activity. The
 * presenter drives the view through callbacks. showCounts reveals the remove option after the
 * progress bar fades, showSpamWarning sets HTML confirmation text, and success, showError or close
 * end the dialog with a result. Both texts are kept in fields so they survive recreation, and
 * analytics events are named after the operation and the checkbox state.
 */
package ru.pelraro.ui.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.impl.EditOperation;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.dialogs.AbstractAccessDialogFragment;
import ru.pelraro.ui.fragments.mailbox.AccessorComponentImpl;
import ru.pelraro.ui.fragments.mailbox.AccessorHolder;
import ru.pelraro.ui.presentation.OperationConfirmPresenter;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.utils.CastUtils;

public class OperationConfirmDialog extends AbstractAccessDialogFragment implements OperationConfirmPresenter.View {
    private TextView confirmationText;
    private View removeLayout;
    private ProgressBar progressBar;
    /**
     * Last non-empty confirmation text, saved to and restored from instance state; it stays null
     * until one is set.
     */
    private String savedConfirmationText;
    private CheckBox removeCheckBox;
    private TextView removeText;
    private OperationConfirmPresenter presenter;
    /**
     * Last non-empty remove text, handled the same way as savedConfirmationText.
     */
    private String savedRemoveText;
    /**
     * Bridges lifecycle calls to the activity's accessor; onAttach, onCreate, onSaveInstanceState,
     * onDetach and onDestroy all forward to it.
     */
    private final AccessorComponentImpl<OperationConfirmPresenter> presenterAccessor = new AccessorComponentImpl<>(OperationConfirmDialog.class);

    /**
     * The layout starts transparent and fades to opaque over the configured duration.
     */
    private void showRemoveLayout() {
        removeLayout.setVisibility(View.VISIBLE);
        removeLayout.setAlpha(0f);
        removeLayout.animate().alpha(1f).setDuration(getAnimDuration());
    }

    private int getAnimDuration() {
        return getResources().getInteger(R.integer.config_dialog_anim_duration);
    }

    private EditOperation getEditOperation() {
        return (EditOperation) getArguments().getSerializable("edit_operation");
    }

    /**
     * The progress bar becomes INVISIBLE only after the fade ends, and onEnd runs at that point,
     * so the remove layout never appears while the bar is still fading.
     */
    private void hideProgress(@Nullable final Runnable onEnd) {
        progressBar.animate()
                .alpha(0f)
                .setDuration(getAnimDuration())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        progressBar.setVisibility(View.INVISIBLE);
                        if (onEnd != null) {
                            onEnd.run();
                        }
                    }
                });
    }

    private boolean getRemoveByDefault() {
        return getArguments().getBoolean("remove_by_default");
    }

    /**
     * A checked box counts only while the remove layout is visible, so a box checked by default
     * has no effect until the counts have been shown.
     */
    private boolean isRemoveChecked() {
        return removeLayout.getVisibility() == View.VISIBLE && removeCheckBox.isChecked();
    }

    /**
     * The values go into arguments rather than fields, so they survive when the system recreates
     * the fragment.
     */
    public static OperationConfirmDialog newInstance(EditOperation operation, boolean newslettersOnly, boolean checkRemoveByDefault) {
        OperationConfirmDialog dialog = new OperationConfirmDialog();
        Bundle args = new Bundle();
        args.putSerializable("edit_operation", operation);
        args.putBoolean("newsletters_only", newslettersOnly);
        args.putBoolean("remove_by_default", checkRemoveByDefault);
        dialog.setArguments(args);
        return dialog;
    }

    private boolean getNewslettersOnly() {
        return getArguments().getBoolean("newsletters_only");
    }

    /**
     * Takes the message count first, and showCounts swaps its (senders, messages) order to match.
     * Each count picks its own plural form, and counts of zero build the placeholder shown before
     * the presenter reports.
     */
    private String buildRemoveText(int messagesCount, int sendersCount) {
        String messageQuantity = getResources().getQuantityString(R.plurals.message, messagesCount);
        String senderQuantity = getResources().getQuantityString(R.plurals.from_sender, sendersCount);
        return getString(R.string.remove_messages_from_recipients, messagesCount, messageQuantity, senderQuantity);
    }

    private void showRemoveText(String text) {
        // Empty text is ignored, which also covers a restore where no remove text was saved.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        savedRemoveText = text;
        removeText.setText(text);
        hideProgress(new Runnable() {
            @Override
            public void run() {
                showRemoveLayout();
            }
        });
    }

    @Override
    public void hideProgress() {
        hideProgress(null);
    }

    @Override
    public void close() {
        // The cancel result goes out before dismissing, and dismissAllowingStateLoss lets this run
        // even after state has been saved.
        deliverResult(Activity.RESULT_CANCELED);
        dismissAllowingStateLoss();
    }

    /**
     * For example, if the operation's name is Move and the state is Show, the result is
     * MoveDeleteAll_Show.
     */
    public String buildEventName(String checkBoxState) {
        return String.format("%sDeleteAll_%s", getEditOperation().getName(), checkBoxState);
    }

    @Override
    public void showCounts(int senders, int messages) {
        showRemoveText(buildRemoveText(messages, senders));
    }

    public String getCancelEventName() {
        return buildEventName("Cancel");
    }

    @Override
    public void showSpamWarning(String[] senders) {
        // Senders are joined with commas inside a bold tag, which setConfirmationText renders as
        // HTML.
        setConfirmationText(getString(R.string.messages_will_move_to_spam, "<b>" + TextUtils.join(", ", senders) + "</b>"));
    }

    public String getConfirmEventName() {
        // Reads the box directly, unlike isRemoveChecked, which also requires the remove layout to
        // be visible.
        return buildEventName(removeCheckBox.isChecked() ? "Delete" : "OriginOperationOnly");
    }

    @Override
    public void onAttach(Activity activity) {
        // Keeps a request code that is already set; otherwise the code is derived from the target
        // request code before the base attach runs.
        if (getRequestCode() == RequestCode.UNKNOWN) {
            setRequestCode(RequestCode.from(getTargetRequestCode()));
        }
        super.onAttach(activity);
        // The activity must be an AccessorHolder, because the presenter is attached through its
        // accessor.
        presenterAccessor.onAttach(CastUtils.cast(activity, AccessorHolder.class).getAccessor());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // Back presses and outside taps cannot dismiss the dialog, so it ends only through the
        // buttons or the presenter's callbacks.
        setCancelable(false);
        // presenterFactory is inherited and is read after super.onCreate(). A new presenter is
        // created on every onCreate and is then handed to the accessor together with the saved
        // state.
        presenter = presenterFactory.createOperationConfirmPresenter(this, getEditOperation(), getNewslettersOnly());
        presenterAccessor.onCreate(presenter, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.operation_confirm_dialog, container, true);
        progressBar = (ProgressBar) layout.findViewById(R.id.remove_progress);
        removeText = (TextView) layout.findViewById(R.id.remove_text);
        removeCheckBox = (CheckBox) layout.findViewById(R.id.remove_checkbox);
        removeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Fires for user toggles and also for the setChecked call in the first-creation
                // branch below, whenever the default is true and so changes the state.
                MailAppDependencies.analytics(getContext()).operationConfirmDialogToggleCheckBox(getCheckedEventName());
            }
        });
        removeLayout = layout.findViewById(R.id.remove_layout);
        removeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping anywhere on the row toggles the box, which also fires the analytics
                // listener.
                removeCheckBox.toggle();
            }
        });

        TextView removeNewslettersText = (TextView) layout.findViewById(R.id.remove_newsletters_text);
        removeNewslettersText.setVisibility(getNewslettersOnly() ? View.VISIBLE : View.GONE);

        Button confirmBtn = (Button) layout.findViewById(R.id.btn_confirm);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter gets the visibility-aware choice, while the analytics event is
                // named from the raw checkbox state.
                presenter.onConfirm(isRemoveChecked());
                MailAppDependencies.analytics(getContext()).operationConfirmDialogConfirm(getConfirmEventName());
            }
        });

        Button cancelBtn = (Button) layout.findViewById(R.id.btn_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onCancel();
                MailAppDependencies.analytics(getContext()).operationConfirmDialogCancel(getCancelEventName());
            }
        });

        confirmationText = (TextView) layout.findViewById(R.id.confirmation_text);
        ImageView iconView = (ImageView) layout.findViewById(R.id.dialog_icon);
        Drawable icon = null;
        if (getContext() != null) {
            // The drawable is mutated before use, so changes to it stay with this view. Without a
            // context or a drawable, the icon is hidden.
            icon = getContext().getDrawable(R.drawable.ic_unsubscribe_mailing);
        }
        if (icon != null) {
            iconView.setImageDrawable(icon.mutate());
        } else {
            iconView.setVisibility(View.GONE);
        }

        // Only a fresh dialog starts the presenter and applies the default checkbox. A recreated
        // dialog re-applies the saved texts instead, and showRemoveText then reveals the remove
        // layout again.
        if (savedInstanceState == null) {
            presenter.start();
            removeCheckBox.setChecked(getRemoveByDefault());
            removeText.setText(buildRemoveText(0, 0));
        } else {
            // Missing or null saved values come back as empty strings, which both setters ignore.
            setConfirmationText(savedInstanceState.getString("confirmation_text", ""));
            showRemoveText(savedInstanceState.getString("remove_text", ""));
        }
        MailAppDependencies.analytics(getContext()).operationConfirmDialogShow(getShowEventName());
        return layout;
    }

    @Override
    public void onDestroy() {
        presenterAccessor.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        presenterAccessor.onDetach();
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        presenterAccessor.onSaveInstanceState(outState);
        // Either value may be null if the presenter never supplied it.
        outState.putString("confirmation_text", savedConfirmationText);
        outState.putString("remove_text", savedRemoveText);
        super.onSaveInstanceState(outState);
    }

    public String getShowEventName() {
        return buildEventName("Show");
    }

    public String getCheckedEventName() {
        return buildEventName(removeCheckBox.isChecked() ? "Checked" : "Unchecked");
    }

    @Override
    public void showError() {
        AbstractErrorReporter.from(getContext()).builder().message(getString(R.string.operation_unsuccess)).error().show();
        // The error is shown to the user first, and then the dialog ends with a cancel result.
        close();
    }

    @Override
    public void success() {
        Intent data = new Intent();
        // The operation's editor factory goes back to the target together with RESULT_OK.
        data.putExtra("editor_factory", getEditOperation().getEditorFactory());
        deliverResult(Activity.RESULT_OK, data);
        dismissAllowingStateLoss();
    }

    @SuppressWarnings("deprecation")
    public void setConfirmationText(String confirmationText) {
        if (TextUtils.isEmpty(confirmationText)) {
            return;
        }
        savedConfirmationText = confirmationText;
        Spanned span;
        // Android N and later use compact HTML mode, while older releases offer only the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            span = Html.fromHtml(confirmationText, Html.FROM_HTML_MODE_COMPACT);
        } else {
            span = Html.fromHtml(confirmationText);
        }
        this.confirmationText.setText(span);
    }
}
