package ru.pelraro.ui.fragments.settings.smartsort;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;

/**
 * The settings screen of the smart sorting of letters into categories: the meta-threads switch of
 * each account, as its setting is stored; SmartSortInteractor turns it on the server.
 */
public class SmartSortActivity extends BaseSettingsActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        if (savedInstanceState == null) {
            showFragment(R.id.fragment_container, new SmartSortFragment());
        }
    }

    /**
     * One checkbox per account, kept under KEY_META_THREADS and the login.
     */
    public static class SmartSortFragment extends Fragment {

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            return ThreadPreferenceActivity.createAccountCheckboxes(this, ThreadPreferenceActivity.KEY_META_THREADS,
                    new SmartSortInteractorFactory(this), R.string.settings_item_smart_sort);
        }
    }
}
