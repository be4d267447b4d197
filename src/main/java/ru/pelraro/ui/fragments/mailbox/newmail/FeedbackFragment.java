package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.io.File;
import java.util.Collections;

import dagger.hilt.android.AndroidEntryPoint;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.content.MailAttacheEntryLocalFile;
import ru.pelraro.mailbox.cmd.Cancelable;
import ru.pelraro.march.viewmodel.ViewModelObtainerKt;
import ru.pelraro.ui.fragments.mailbox.newmail.feedback.FeedbackViewModel;

/**
 * A letter to support: FeedbackInteractor fills it with the device, app and account details.
 * On a fresh start the support address of the configuration goes into "to" and the report
 * that FeedbackViewModel builds into the body, and the debug archive it makes into the attachments.
 */
@AndroidEntryPoint
public class FeedbackFragment extends Hilt_FeedbackFragment implements FeedbackViewModel.View {

    private FeedbackViewModel viewModel;
    @Nullable
    private Cancelable debugInfoCreating;

    /**
     * Maker and model of the device.
     */
    public static String getDeviceInfo() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The type of the active network, or "offline" when there is none.
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkStatus(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info.getTypeName() : "offline";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = ViewModelObtainerKt.obtainViewModel(this, FeedbackViewModel.class, this, findInteractorAccessor(requireActivity()));
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createContentView(inflater, container, savedInstanceState);
        if (savedInstanceState == null) {
            String supportEmail = ConfigurationRepository.from(requireContext()).getConfiguration().getSupportEmail();
            if (!TextUtils.isEmpty(supportEmail)) {
                toField.addBubble(new EmailBubble(supportEmail));
            }
            viewModel.initMessage();
            viewModel.makeDebugDataZipArchive();
        }
        return view;
    }

    @Override
    public void showMessage(String message) {
        bodyField.setText(message);
    }

    @Override
    public void showDebugInfoCreating(Cancelable cancelable) {
        debugInfoCreating = cancelable;
    }

    /**
     * The debug archive goes with the letter as an attachment.
     */
    @Override
    public void showDebugInfoFile(File file) {
        debugInfoCreating = null;
        showAttachments(Collections.singletonList(new MailAttacheEntryLocalFile(Uri.fromFile(file).toString(), file.getName(), file.length())));
    }

    @Override
    public void onDestroy() {
        if (debugInfoCreating != null) {
            debugInfoCreating.cancel();
        }
        super.onDestroy();
    }
}
