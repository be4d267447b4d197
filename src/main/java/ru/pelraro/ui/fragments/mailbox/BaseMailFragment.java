package ru.pelraro.ui.fragments.mailbox;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.List;

import ru.pelraro.logic.content.Permission;
import ru.pelraro.ui.RequestCode;

/**
 * Base of the app's fragments: the view comes from createContentView, and requests and their
 * results go by RequestCode instead of plain ints. A result arrives in onRequestResult, which hands
 * it to onActivityResult(RequestCode, ...).
 */
public class BaseMailFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createContentView(inflater, container, savedInstanceState);
        return view != null ? view : super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The view of the fragment; null for none.
     */
    @Nullable
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return null;
    }

    /**
     * The fragment could not set up its views (its web view failed); nothing more by default.
     */
    protected void onInitializationError() {
    }

    public void startActivityForRequest(Intent intent, RequestCode requestCode) {
        startActivityForResult(intent, requestCode.id());
    }

    protected void requestPermissionsFor(List<Permission> permissions, RequestCode requestCode) {
        requestPermissions(Permission.permissionsToNames(getContext(), permissions), requestCode.id());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onRequestResult(RequestCode.from(requestCode), resultCode, data);
    }

    public void onRequestResult(RequestCode requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A result that the host activity received and passes on to this fragment.
     */
    public void onActivityResultHandled(RequestCode requestCode, int resultCode, Intent data) {
        onRequestResult(requestCode, resultCode, data);
    }

    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
        // nothing to do
    }
}
