/*
 * RecyclerView adapter that shows at most one header plate at the top of the mail list and a
 * bottom-sheet plate, acting as the view of a PlatePresenterImpl it builds from the activity. The
 * presenter drives it through showHeaderPlate, showBottomPlate and dismissPlates, and header rows
 * are bound by a TopPlateBindDelegate. Resume events reach the presenter only while the first list
 * item is visible, and reload dismisses both plates and starts the presenter again.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.plates.StorageProviderImpl;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.bottomsheet.CustomBottomSheetBehavior;
import ru.pelraro.ui.bottomsheet.CustomBottomSheetDialog;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;
import ru.pelraro.ui.presentation.Plate;
import ru.pelraro.ui.presentation.PlatePresenter;
import ru.pelraro.ui.presentation.PlatePresenterImpl;
import ru.pelraro.util.asserter.Assertions;
import ru.pelraro.util.asserter.Descriptions;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "PlateAdapter")
public class PlateAdapter extends RecyclerView.Adapter<TopPlateBindDelegate.TopPlateHolder>
        implements AdapterEventsService.OnChangeItemsVisibilityListener,
        AdapterEventsService.OnActivityResultListener, PlatePresenter.View,
        AdapterEventsService.OnActivityResumedListener {

    private static final Log log = Log.getLog(PlateAdapter.class);
    private final Context context;

    /**
     * True at start and afterwards set by each visibility change; it gates forwarding of resume
     * events.
     */
    private boolean itemsVisible = true;
    private final TopPlateBindDelegate topPlateDelegate;
    @Nullable
    private PlatePresenter.PlateViewModel headerPlate;
    @Nullable
    private PlatePresenter.PlateViewModel bottomPlate;
    private PlatePresenter presenter;
    private CustomBottomSheetDialog bottomSheetDialog;

    public PlateAdapter(FragmentActivity activity) {
        context = activity;
        presenter = new PlatePresenterImpl(this, ConfigurationRepository.from(activity),
                StorageProviderImpl.from(activity), new PlateActionExecutorImpl(activity),
                new MailsFragment.ActivityPermissionDelegate(activity), activity);
        // The presenter is started only after the delegate is assigned, so any view callback made
        // during onCreate finds the adapter ready.
        topPlateDelegate = new TopPlateBindDelegate(presenter);
        presenter.onCreate();
    }

    private void dismissBottomPlate() {
        // The dialog reference is not cleared, so later calls cancel the last shown dialog again.
        if (bottomSheetDialog != null) {
            log.i("Bottom plate dismissed");
            bottomSheetDialog.cancel();
        }
    }

    private void dismissHeaderPlate() {
        if (headerPlate != null) {
            // Clearing the plate drops getItemCount to 0, and the notify removes the row.
            headerPlate = null;
            log.i("Header plate dismissed");
            notifyDataSetChanged();
        }
    }

    private void setBottomSheetCallback(CustomBottomSheetBehavior<FrameLayout> bottomSheetBehavior) {
        bottomSheetBehavior.setCallback(new CustomBottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // 5 is the hidden state
                if (newState == 5){
                    // Hiding by swipe cancels the dialog and also tells the presenter, which
                    // dismissBottomPlate does not do.
                    bottomSheetDialog.cancel();
                    presenter.onBottomPlateDismissed();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });
    }

    @Override
    public void showBottomPlate(PlatePresenter.PlateViewModel plateViewModel) {
        bottomPlate = plateViewModel;
        int theme;
        // The dialog theme is chosen by whether the plate has an image.
        if (plateViewModel.hasImage()) {
            theme = R.style.CustomBottomSheetDialogTheme;
        } else {
            theme = R.style.CustomBottomSheetDialogThemeNoImage;
        }
        bottomSheetDialog = new CustomBottomSheetDialog(context, theme);

        BottomPlateBindDelegate delegate = new BottomPlateBindDelegate(presenter);
        // No parent is passed because the holder's view becomes the dialog content, not a list
        // row.
        PlateBindDelegate.BasePlateHolder holder = delegate.createHolder(null, context);
        delegate.bind(holder, plateViewModel);
        bottomSheetDialog.setContentView(holder.getItemView());
        // The hide callback is attached before show so a swipe right after opening is still
        // reported.
        setBottomSheetCallback(bottomSheetDialog.getBehavior());
        bottomSheetDialog.show();
    }

    @Override
    public void dismissPlates() {
        dismissHeaderPlate();
        dismissBottomPlate();
    }

    @Override
    public void onActivityResult(RequestCode requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onBindViewHolder(TopPlateBindDelegate.TopPlateHolder holder, int position) {
        PlatePresenter.PlateViewModel plate = headerPlate;
        // getItemCount is 0 when there is no header plate, so a bind with a null plate is reported
        // as an assertion failure instead of being bound.
        if (plate == null) {
            Assertions.getInstance(context, "plates_binding")
                    .fail("Binding null plate", Descriptions.of(context));
        } else {
            topPlateDelegate.bind(holder, plate);
        }
    }

    @Override
    public TopPlateBindDelegate.TopPlateHolder onCreateViewHolder(ViewGroup parent,
                                                            int viewType) {
        return topPlateDelegate.createHolder(parent, parent.getContext());
    }

    @Override
    public int getItemCount() {
        // One row while a header plate is set, otherwise none.
        return headerPlate != null ? 1 : 0;
    }

    @Override
    public void onActivityResumed() {
        if (itemsVisible) {
            presenter.onResume();
        }
    }

    @Override
    public void onChangeItemsVisibility(int firstVisibleItemPosition, int lastVisibleItemPosition) {
        // Only a range starting at 0 counts as visible: positions 0 to 5 give true, 2 to 8 give
        // false.
        itemsVisible = firstVisibleItemPosition == 0;
    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void showHeaderPlate(PlatePresenter.PlateViewModel plateViewModel) {
        headerPlate = plateViewModel;
        notifyDataSetChanged();
    }

    public void reload() {
        // Dismissing first drops both plates before onCreate starts the presenter again.
        dismissPlates();
        presenter.onCreate();
    }

    public static class PlateActionExecutorImpl implements Plate.PlateActionExecutor {
        private FragmentActivity activity;

        public PlateActionExecutorImpl(FragmentActivity activity) {
            this.activity = activity;
        }

        @Override
        public void execute(Plate plate, PlatePendingAction platePendingAction) {
            // Runs the pending action against the activity held since construction.
            platePendingAction.perform(activity, plate);
        }
    }
}
