/*
 * Shows one attachment as a page of the attachment gallery and turns what an AttachPresenter
 * reports into views, snackbars and menu state. newInstance picks the image subclass or the
 * generic one from the attachment's type. onCreate reads the arguments, onCreateView inflates and
 * binds the views, and onViewCreated creates the presenter, so the presenter is null until then.
 * When the page is first shown as the current attachment and has preview info, it waits for the
 * first pre-draw, animates from the thumbnail's on-screen rect to a subclass-computed end rect,
 * and only then binds the content. Back press plays a matching close animation or finishes the
 * activity. The animateOpen and closeRequested flags and the two animator sets are shared state:
 * they decide whether visibility changes snap, fade in or are ignored.
 */
package ru.pelraro.ui.attachmentsgallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

import com.my.mail.R;

import ru.pelraro.data.entities.Attach;
import ru.pelraro.filemanager.models.MimetypeFactory;
import ru.pelraro.imageloader.ImageLoader;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.FileType;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.permissions.PermissionHost;
import ru.pelraro.portal.features.CloudFolderChooserFeature;
import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarUpdater;
import ru.pelraro.snackbar.SnackbarWrapper;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.attachmentsgallery.browser.FileBrowserIntentProcessorCompat;
import ru.pelraro.ui.attachmentsgallery.browser.FileSaver;
import ru.pelraro.ui.dialogs.ResultReceiverDialog;
import ru.pelraro.ui.dialogs.SaveOneAttachToCloudProgress;
import ru.pelraro.ui.dialogs.SaveToCloudBaseProgress;
import ru.pelraro.ui.fragments.adapter.AttachLocation;
import ru.pelraro.ui.fragments.adapter.AttachMimetypeFactory;
import ru.pelraro.ui.fragments.adapter.AttachViewBinder;
import ru.pelraro.ui.fragments.view.AnimatingView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AbstractErrorReporter;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.CastUtils;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.immerse.ImmerseEffect;

@LogConfig(logLevel = Level.D, logTag = "AttachFragment")
public abstract class AttachFragment extends AbstractAttachFragment implements AttachAnimable, FileSaver,
		AttachPresenter.View {

	private static final Log log = Log.getLog(AttachFragment.class);
	private View whiteView;
	private View unknownFileContainer;
	private RelativeLayout animatingViewLayout;
	private View emptyAttachContainer;
	private View permissionContainer;
	private View errorContainer;
	private View unknownFileSize;
	/**
	 * Rect the preview starts from, relative to animatingViewLayout and taken from the thumbnail
	 * position in previewInfo; endRect comes from the subclass. computeRects refreshes both.
	 */
	private Rect startRect;
	private Rect endRect;
	/**
	 * Mirrors setUserVisibleHint; onResume and onHidden reconfigure the toolbar only while it is
	 * true.
	 */
	protected boolean isUserVisible;
	private AnimatingView animatingView;
	private ProgressBar progressBar;
	private TextView progressMessage;
	private RelativeLayout fakeWindowBackground;
	/**
	 * Set as soon as closing starts. It is saved as "call_activity_finish", so a recreated
	 * fragment finishes the activity at once, and it keeps updateState from touching the menu.
	 */
	private boolean closeRequested;
	@Nullable
	private ImmersiveEffectHost immersiveEffectHost;
	/**
	 * True while the open animation runs (and again from the start of closing); while true,
	 * setViewsVisibility fades views in instead of showing them at once.
	 */
	private boolean animateOpen;
	private RelativeLayout whiteViewLayout;
	/**
	 * Null when no open animation has run or after closing cancelled it; prepareClose uses that to
	 * decide whether it must lay out the animation geometry itself.
	 */
	private AnimatorSet openAnimatorSet;
	/**
	 * Non-null once closing has started; this blocks a second close and every later request to
	 * show a view.
	 */
	private AnimatorSet closeAnimatorSet;
	/**
	 * Keeps the last fraction of the open animation, which getAnimationDuration uses to shorten
	 * the close animation.
	 */
	private OpenAnimationInterpolator openInterpolator;
	@Nullable
	private AttachAnimationListener animationListener;
	/**
	 * A single instance, so the snackbar Retry action reuses the folder path from the last
	 * save-to-cloud call.
	 */
	private final SaveToCloudClickListener saveToCloudClickListener = new SaveToCloudClickListener();
	private Button cancelButton;
	private Button openButton;
	private Button retryButton;
	private AttachHolder attachHolder;
	private View unsupportedFormatMessage;
	private String mailAccount;
	protected AttachPresenter presenter;
	/**
	 * Copied from the arguments; when true the extra gallery menu is not inflated.
	 */
	private boolean mailContainsEmptyAttach = false;
	private boolean isAnimating = false;
	/**
	 * True when the fragment was recreated from saved state; this disables both the open and the
	 * close animation.
	 */
	private boolean restored = false;
	private PermissionHost permissionHost;
	@Nullable
	private AttachToolbarConfigurator toolbarConfigurator;

	/**
	 * The small link icon shows only for link or cloud-link attachments; because it goes through
	 * setViewsVisibility, it fades in during opening and is left alone during closing.
	 */
	private void bindUnknownFileIcon(View view) {
		ImageView unknownFileImage = (ImageView) view.findViewById(R.id.unknown_file_attachlink_icon);
		setViewsVisibility(AttachmentHelper.isAttachLink(attach()) || AttachmentHelper.isCloudAttachLink(attach()), unknownFileImage);
	}

	/**
	 * Lets an ObjectAnimator drive a drawable's bounds. set calls invalidateSelf, so the drawable
	 * redraws on every frame rather than only at the next layout.
	 */
	private static class DrawableBoundsProperty extends Property<Drawable, Rect> {

		public DrawableBoundsProperty() {
			super(Rect.class, "bounds");
		}

		@Override
		public Rect get(Drawable object) {
			return object.getBounds();
		}

		@Override
		public void set(Drawable object, Rect value) {
			object.setBounds(value);
			object.invalidateSelf();
		}
	}

	/**
	 * Retry action of the save-to-cloud error snackbar. It does nothing until saveToCloud has
	 * stored a folder path, and then retries with that same path.
	 */
	private class SaveToCloudClickListener implements View.OnClickListener {

		@Nullable
		private String folderPath;

		void setFolderPath(String folderPath) {
			this.folderPath = folderPath;
		}

		@Override
		public void onClick(View v) {
			if (folderPath != null) {
				presenter().retrySaveToCloud(folderPath);
			}
		}
	}

	/**
	 * Implemented by the host activity, which is looked up in onAttach and dropped in onDetach;
	 * every caller checks it for null.
	 */
	public interface ImmersiveEffectHost {

		boolean isImmersed();

		void hideEffect();

		@Nullable
		ImmerseEffect getImmerseEffect();
	}

	/**
	 * The bundle must carry an AttachHolder under "attach_holder". A null bundle throws, and image
	 * attachments get ImageFragment while everything else gets UnknownAttachFragment. The same
	 * bundle becomes the fragment's arguments and is read again in onCreate and onViewCreated.
	 */
	public static AttachFragment newInstance(Context context, Bundle bundle) {
		if (bundle == null) {
			throw new IllegalArgumentException("Arguments not found");
		}
		AttachFragment attachFragment;
		AttachHolder attachHolder = (AttachHolder) bundle.getSerializable("attach_holder");
		if (AttachmentHelper.isImage(context, attachHolder.getAttach())) {
			attachFragment = new ImageFragment();
		} else {
			attachFragment = new UnknownAttachFragment();
		}
		attachFragment.setArguments(bundle);
		return attachFragment;
	}

	protected abstract Drawable getPlaceholder();

	/**
	 * All three are needed: previewInfo gives the thumbnail rect to return to, a restored fragment
	 * never ran its open animation, and an unloaded attachment has nothing to shrink.
	 */
	public boolean canPlayCloseAnimation() {
		return previewInfo() != null && !restored && isPreviewReady();
	}

	public AnimatingView getAnimatingView() {
		return animatingView;
	}

	public RelativeLayout getAnimatingViewLayout() {
		return animatingViewLayout;
	}

	@Override
	public ImmerseEffect createImmerseEffect() {
		return ImmerseEffect.createDefault();
	}

	/**
	 * Presenter callback: rebuilds the menu and then lets the subclass clear any leftover
	 * animation state.
	 */
	@Override
	public void onStateUpdated() {
		notifyOptionsChanged();
	}

	protected AttachInformation attach() {
		return attachHolder.getAttach();
	}

	@Nullable
	public AttachAnimationListener getAnimationListener() {
		return animationListener;
	}

	/**
	 * Recomputes both rects for the current layout and jumps straight to the end rect without
	 * animating; onLayoutChange uses it.
	 */
	protected void applyRectAndRefresh() {
		computeRects();
		applyRect(endRect);
	}

	protected final View getCancelButton() {
		return cancelButton;
	}

	protected void notifyOptionsChanged() {
		refreshOptionsMenu();
		onAnimationCleanup();
	}

	/**
	 * Scales 200 ms by how far the open animation got. If the open animation was cancelled at
	 * progress 0.5, closing takes 100 ms; if no open animation ran, the progress counts as 1 and
	 * closing takes 200 ms.
	 */
	protected long getAnimationDuration() {
		return (long) (getInterpolatedProgress() * 200f);
	}

	/**
	 * With no app to handle the intent, it shows an error and switches the page to its error area.
	 * A SecurityException shows only the error and leaves the page as it was.
	 */
	protected void startActivitySafely(Intent intent) {
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			AbstractErrorReporter.from(requireContext())
					.builder().withMessageRes(R.string.application_unavailable_to_open_this_file)
					.show();
			showErrorArea(true);
		} catch (SecurityException e) {
			AbstractErrorReporter.from(requireContext())
					.builder().withMessageRes(R.string.application_unavailable_to_open_this_file)
					.show();
		}
	}

	/**
	 * By default it only fades the fake background from its current color to transparent white;
	 * subclasses can return more animators, and closeAnimatorSet plays them all together.
	 */
	protected List<Animator> createCloseAnimators(Rect startRect, Rect endRect) {
		return Collections.singletonList(createColorAnimator(getFillColor(), Color.argb(0, 255, 255, 255), getAnimationDuration()));
	}

	/**
	 * setupContent runs while animateOpen is still true, so the views it shows fade in. Null saved
	 * state means the error area is not restored from a bundle on this path.
	 */
	protected void onOpenAnimationEnd() {
		log.d("bitmap. onAnimEnd");
		setupContent(null, getView());
		animateOpen = false;
	}

	/**
	 * Clears the window background so only the fake background is animated. If no open animation
	 * ran, it builds the geometry here and snaps the preview to the end rect, so closing starts
	 * from full size.
	 */
	protected void prepareClose() {
		setWindowBackground(0);
		if (openAnimatorSet == null) {
			setupAnimation();
			applyRect(endRect);
		}
	}

	@Override
	public void showPermissionDenied() {
		if (isAdded()) {
			updateVisibility();
		}
	}

	/**
	 * Empty hook for the FileSaver callback; a subclass may override it.
	 */
	@Override
	public void onFileLoaded(@NonNull File whereToSave) {
	}

	protected final ProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * Window background transparent, rects and placeholder prepared, and a CloseClickListener
	 * attached to the animating view's layout changes before the open animators start.
	 */
	protected void prepareOpen() {
		setWindowBackground(0);
		setupAnimation();
		getAnimatingView().setLayoutChangeListener(new CloseClickListener(this));
	}

	protected final View getEmptyAttachContainer() {
		return emptyAttachContainer;
	}

	/**
	 * FileSaver callback that gets its value from a SAVE_ATTACHMENT result; the presenter does the
	 * actual writing.
	 */
	@Override
	public void onContentUriSelected(@NotNull Uri contentUri) {
		log.d("Content uri to save attach is '" + contentUri + "'");
		presenter().saveToUri(contentUri);
	}

	protected abstract Rect computeEndRect();

	/**
	 * Resolves the string resource and passes its text on as the folder path.
	 */
	@Override
	public void saveToCloudFolder(@StringRes int buttonName) {
		String buttonNameString = getString(buttonName);
		saveToCloud(buttonNameString);
	}

	@Override
	public void saveToCloud(@NonNull String folderPath) {
		// Only real Attach entities can be uploaded; other AttachInformation kinds return
		// silently.
		if (!(attach() instanceof Attach)) {
			return;
		}
		SaveToCloudBaseProgress fragment = (SaveToCloudBaseProgress) requireFragmentManager()
				.findFragmentByTag("SAVE_ATTACH_TO_CLOUD");
		// The "SAVE_ATTACH_TO_CLOUD" tag keeps one progress dialog at a time. A call made while
		// the dialog is still present is dropped, and the retry path is not updated.
		// commitAllowingStateLoss lets the dialog be added even after state has been saved.
		if (fragment == null) {
			saveToCloudClickListener.setFolderPath(folderPath);
			ResultReceiverDialog dialog = SaveOneAttachToCloudProgress.newInstance((Attach) attach(), folderPath);
			dialog.setTargetFragmentWithCode(this, RequestCode.SAVE_TO_CLOUD);
			requireFragmentManager().beginTransaction().add(dialog, "SAVE_ATTACH_TO_CLOUD").commitAllowingStateLoss();
		}
	}

	public RelativeLayout getFakeWindowBackground() {
		return fakeWindowBackground;
	}

	/**
	 * The host activity must be an AttachmentGalleryActivity and also an
	 * Animator.AnimatorListener, because both casts run here. The closeAnimatorSet check makes
	 * repeated calls start at most one close animation. When it ends, the activity finishes. Any
	 * open animation still running is cancelled afterwards; its cancel listener then reports the
	 * end without running onOpenAnimationEnd.
	 */
	protected void startCloseAnimation() {
		closeRequested = true;
		if (closeAnimatorSet == null) {
			animateOpen = true;
			prepareClose();
			if (isAdded()) {
				((AttachmentGalleryActivity) requireActivity()).onCloseAnimationStart();
			}
			closeAnimatorSet = new AnimatorSet();
			closeAnimatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					if (isAdded()) {
						requireActivity().finish();
					}
				}
			});
			closeAnimatorSet.addListener((Animator.AnimatorListener) getActivity());
			closeAnimatorSet.playTogether(createCloseAnimators(startRect, endRect));
			closeAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
			closeAnimatorSet.setDuration(getAnimationDuration());
			closeAnimatorSet.start();
		}

		if (openAnimatorSet != null) {
			openAnimatorSet.cancel();
			openAnimatorSet = null;
		}
	}

	/**
	 * Animates the fake background's backgroundColor through its setter. ObjectAnimator.ofInt
	 * alone would interpolate the packed color ints as plain numbers, so FixedArgbEvaluator is set
	 * to handle the interpolation instead.
	 */
	protected ObjectAnimator createColorAnimator(int colorFrom, int colorTo,
	                                             long duration) {
		ObjectAnimator animator = ObjectAnimator.ofInt(fakeWindowBackground,
				"backgroundColor", colorFrom, colorTo);
		animator.setEvaluator(new FixedArgbEvaluator());
		animator.setDuration(duration);
		return animator;
	}

	@Override
	public void shareFile(@NonNull File shareFile) {
		startActivitySafely(Intent.createChooser(createShareIntent(shareFile), "Share"));
	}

	protected final View getUnsupportedContainerPlaceholder() {
		return unknownFileSize;
	}

	protected abstract int getBackgroundColor();

	protected void setPlaceholder() {
		animatingView.setDrawable(getPlaceholder());
	}

	@Nullable
	public ImmersiveEffectHost getImmersiveEffectHost() {
		return immersiveEffectHost;
	}

	/**
	 * Length of the open animation in ms, and the 200 that getAnimationDuration scales.
	 */
	protected long getBaseDuration() {
		return 200L;
	}

	/**
	 * The window turns black only for the current page or a restored one, so pages next to it are
	 * not painted. Buttons get their listeners here; this runs once per view creation, either at
	 * once or after the open animation.
	 */
	protected void setupContent(Bundle savedInstanceState, View view) {
		if (isCurrentAttach() || savedInstanceState != null) {
			setWindowBackground(Color.BLACK);
		}
		bindUnknownFileInfo();
		bindButtons();
		bindUnknownFileIcon(view);
		if (shouldShowErrorArea(savedInstanceState)) {
			showErrorArea(true);
		}
		updateOptionsMenu();
	}

	/**
	 * Uses the activity's SnackbarUpdater when the activity implements one; otherwise it passes
	 * null to the reporter. Nothing is shown while the fragment is detached.
	 */
	@Override
	public void showMessage(@NonNull String message) {
		if (isAdded()) {
			FragmentActivity fragmentActivity = getActivity();
			AppReporter.from(fragmentActivity)
					.builder().withSnackbarUpdater(fragmentActivity instanceof SnackbarUpdater ? (SnackbarUpdater) fragmentActivity : null)
					.withMessage(message)
					.asSnackbar()
					.show();
		}
	}

	abstract int getMenuRes();

	@Override
	public void onResultReceived(RequestCode requestCode, int resultCode, Intent data) {
		super.onResultReceived(requestCode, resultCode, data);
		// cases are RequestCode ordinals
		switch (requestCode) {
			// On a successful save-location pick, the processor reads the result intent and gets
			// this fragment as its FileSaver.
			case SAVE_ATTACHMENT: {
				if (resultCode == Activity.RESULT_OK) {
					FileBrowserIntentProcessorCompat fileBrowserIntentProcessor = new FileBrowserIntentProcessorCompat();
					fileBrowserIntentProcessor.processResult(data, this);
				}
				break;
			}
			case SAVE_TO_CLOUD: {
				// A cancelled cloud-upload dialog is passed on only when it carries data.
				if (resultCode == Activity.RESULT_CANCELED && data != null) {
					presenter().onResultCanceled(data);
				}
				break;
			}
			case GET_CLOUD_PATH_FOR_ONE_ATTACH:
			{
				if (resultCode == Activity.RESULT_OK) {
					presenter().onResultOk(data);
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * 1 when no open animation has run, otherwise the last fraction the interpolator saw.
	 */
	protected float getInterpolatedProgress() {
		return openInterpolator == null ? 1f : openInterpolator.getProgress();
	}

	/**
	 * Invalidating makes the framework call onPrepareOptionsMenu again, where the presenter
	 * decides what the menu shows.
	 */
	protected void refreshOptionsMenu() {
		if (getActivity() != null) {
			getActivity().invalidateOptionsMenu();
		}
	}

	@Override
	public void setAnimationListener(AttachAnimationListener animationListener) {
		this.animationListener = animationListener;
	}

	protected final View getOpenButton() {
		return openButton;
	}

	/**
	 * Asking for a menu is skipped while detached, because setHasOptionsMenu needs a host.
	 */
	public void updateOptionsMenu() {
		if (getActivity() != null) {
			setHasOptionsMenu(true);
		}
	}

	@Override
	public void openFileWithChooser(@NonNull File openFile) {
		startActivitySafely(Intent.createChooser(createOpenIntent(openFile), "Open"));
	}

	/**
	 * Fades the fake background from transparent white to the subclass background over the base
	 * duration; subclasses can add their own animators.
	 */
	protected List<Animator> createOpenAnimators(Rect startRect, Rect endRect) {
		return Collections.singletonList(
				createColorAnimator(Color.argb(0, 255, 255, 255), getBackgroundColor(), getBaseDuration())
		);
	}

	/**
	 * Empty hook that subclasses may override.
	 */
	public void onPageSelected() {
	}

	@Override
	public void onDirectorySelected(@NotNull String path) {
		log.d("Directory is '" + path + "' to which downloaded attach will be saved");
		presenter().saveToDirectory(path);
	}

	@Override
	public void onMailDeleted() {
		// Tells the caller through the result intent that the letter is gone, then closes the
		// gallery.
		Intent intent = new Intent().putExtra("mail_deleted", true);
		requireActivity().setResult(Activity.RESULT_CANCELED, intent);
		requireActivity().finish();
	}

	protected final View getPermissionContainer() {
		return permissionContainer;
	}

	protected abstract void onRefresh();

	protected AttachPresenter presenter() {
		return presenter;
	}

	protected AttachmentGalleryActivity.PreviewInfo previewInfo() {
		return attachHolder.getPreviewInfo();
	}

	protected abstract void onAnimationCleanup();

	protected abstract void onLoadDone();

	protected final TextView getProgressMessage() {
		return progressMessage;
	}

	protected abstract void onFileSavedState(boolean saved);

	protected final View retryButton() {
		return retryButton;
	}

	/**
	 * Moves a drawable's bounds from startRect to endRect with RectEvaluator and ease-in-out
	 * timing.
	 */
	protected ObjectAnimator createBoundsAnimator(Drawable drawable, Rect startRect, Rect endRect,
	                                              long duration) {
		ObjectAnimator drawableObjectAnimator = ObjectAnimator.ofObject(drawable, new
						DrawableBoundsProperty(), new RectEvaluator(),
				startRect, endRect);
		drawableObjectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
		drawableObjectAnimator.setDuration(duration);
		return drawableObjectAnimator;
	}

	/**
	 * During opening or closing the menu is left alone. If a resumed page's attachment is not
	 * loaded yet, the controls are shown. The title is filled only when empty.
	 */
	public void updateState() {
		if (!animateOpen && !closeRequested) {
			updateOptionsMenu();
		}
		if (!isPreviewReady() && isResumed()) {
			hideImmersive();
		}
		updateTitle();
	}

	/**
	 * A total of 0 is skipped, which avoids dividing by zero. A negative total still updates the
	 * text but not the bar. For example, 512 of 2048 bytes gives 512*100/2048 = 25. The multiply
	 * runs in long before the int cast.
	 */
	@Override
	public void onLoadingProgress(long loadedBytes, long totalBytes) {
		if (progressBar != null && totalBytes != 0) {
			String message = String.format("%s / %s", FileUtils.formatBytes(getActivity(), loadedBytes),
					FileUtils.formatBytes(getActivity(), totalBytes));
			progressMessage.setText(message);
			if (totalBytes > 0) {
				int progress = (int) (loadedBytes * 100 / totalBytes);
				progressBar.setProgress(progress);
			}
		}
	}

	/**
	 * Runs from the toolbar's minimum height down to the bottom edge of the animating layout's
	 * global visible rect, so the white view is clipped across the top toolbar strip.
	 */
	protected Rect computeClipRect() {
		Rect globalVisibleRect = new Rect();
		animatingViewLayout.getGlobalVisibleRect(globalVisibleRect);
		return new Rect(0, getResources().getDimensionPixelSize(R.dimen.toolbar_min_height), globalVisibleRect.right,
				globalVisibleRect.bottom);
	}

	protected final View getUnknownFileContainer() {
		return unknownFileContainer;
	}

	/**
	 * Empty or null arrays and null entries are skipped. Once closing has started, every show
	 * request is dropped, while hiding still works. During opening, hidden views fade in over 200
	 * ms and views that are already visible are left alone. Otherwise the views switch at once.
	 * Hiding uses INVISIBLE, so the views keep their space in the layout.
	 */
	protected void setViewsVisibility(final boolean show, View... views) {
		if (views != null && views.length > 0) {
			if ( closeAnimatorSet != null && show) {
				return;
			}
			for (View view : views) {
				if (view != null) {
					if (show && animateOpen) {
						if (view.getVisibility() != View.VISIBLE) {
							final View finalView = view;
							fadeIn(finalView);
						}
					} else {
						view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
					}
				}
			}
		}
	}

	/**
	 * A 1500 ms snackbar whose Retry action reuses the last folder path. It goes through the
	 * activity's SnackbarUpdater when there is one, otherwise through a snackbar wrapper on this
	 * fragment.
	 */
	@Override
	public void showSaveToCloudError() {
		SnackbarParams saveToCloudError = new SnackbarParams()
				.setMessage(getString(R.string.save_to_cloud_unable_to_upload_one))
				.setAction(getString(R.string.retry), saveToCloudClickListener)
				.setDuration(1500);
		if (getActivity() instanceof SnackbarUpdater) {
			((SnackbarUpdater) getActivity()).showSnackbar(saveToCloudError);
		} else {
			SnackbarWrapper.from(this).show(saveToCloudError);
		}
	}

	@Override
	public void onAttachLoaded() {
		onLoadDone();
	}

	/**
	 * The menu is rebuilt first, and then the subclass reacts to the new saved state.
	 */
	@Override
	public void onSavedStateChanged(boolean isSaved) {
		refreshOptionsMenu();
		onFileSavedState(isSaved);
	}

	protected final View getUnsupportedFormatMessage() {
		return unsupportedFormatMessage;
	}

	/**
	 * Ignores the animation flags and always switches at once. Unlike setViewsVisibility, a null
	 * array throws here.
	 */
	protected void setViewsVisibilityForced(final boolean show, View... views) {
		for (View view : views) {
			if (view != null) {
				view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
			}
		}
	}

	protected final View getErrorView() {
		return errorContainer;
	}

	protected abstract int getLayoutId();

	/**
	 * Replaces the activity's decor background; 0 is a fully transparent color, used before
	 * animating so that only fakeWindowBackground is seen.
	 */
	protected void setWindowBackground(int color) {
		ColorDrawable colorDrawable = new ColorDrawable(color);
		Activity containerActivity = requireActivity();
		containerActivity.getWindow().getDecorView().setBackgroundDrawable(colorDrawable);
	}

	/**
	 * Called when the page is hidden: it hides the permission panel, drops the immersive effect
	 * for a page the user can see, and restores the toolbar for that attachment.
	 */
	protected void onHidden() {
		setViewsVisibility(false, getPermissionContainer());
		if (getImmersiveEffectHost() != null && getUserVisibleHint()) {
			getImmersiveEffectHost().hideEffect();
		}

		if (toolbarConfigurator != null && isUserVisible) {
			toolbarConfigurator.configureToolbar(attach());
		}
	}

	/**
	 * Must run before any bind or visibility call, because every getter reads these fields. The
	 * buttons and labels are looked up inside unknownFileContainer, so the layout has to contain
	 * that view.
	 */
	protected void initViews(View view) {
		errorContainer = view.findViewById(R.id.error_loading_container);
		permissionContainer = view.findViewById(R.id.permission_denied_container);
		progressBar = (ProgressBar) view.findViewById(R.id.determinate_progress);
		progressMessage = (TextView) view.findViewById(R.id.progress_message);
		unknownFileContainer = view.findViewById(R.id.unknown_file_container);
		emptyAttachContainer = view.findViewById(R.id.empty_attach_container);
		cancelButton = (Button) unknownFileContainer.findViewById(R.id.cancel_btn);
		retryButton = (Button) unknownFileContainer.findViewById(R.id.retry_loading_btn);
		openButton = (Button) unknownFileContainer.findViewById(R.id.open_btn);
		unsupportedFormatMessage = unknownFileContainer.findViewById(R.id.unsupported_file_format_message);
		unknownFileSize = unknownFileContainer.findViewById(R.id.unknown_file_size);
		whiteView = view.findViewById(R.id.white_view);
		fakeWindowBackground = (RelativeLayout) view.findViewById(R.id.fake_window_background);
		animatingView = (AnimatingView) view.findViewById(R.id.animating_image_view);
		animatingViewLayout = (RelativeLayout) view.findViewById(R.id.animating_image_view_layout);
		whiteViewLayout = (RelativeLayout) view.findViewById(R.id.white_view_layout);
	}

	protected void hideErrorArea() {
		showErrorArea(false);
	}

	/**
	 * The error area with the retry button (in the file block) takes the place of the download
	 * progress, or the progress its place. The unsupported-format message replaces the open button
	 * only when both the caller asks for the error and the format is unsupported; otherwise the open
	 * button shows and the message hides.
	 */
	@Override
	public void showErrorArea(boolean showErrorMessage) {
		setViewsVisibility(showErrorMessage, getUnknownFileContainer(), getErrorView());
		setViewsVisibility(!showErrorMessage, getProgressBar(), getProgressMessage(), getCancelButton());
		// The parameter now means "show the unsupported-format message". For example, an error
		// requested for a supported format gives false, so the open button shows.
		showErrorMessage = AttachmentHelper.isUnsupportedFormat(getActivity(), attach()) && showErrorMessage;
		setViewsVisibility(!showErrorMessage, getOpenButton());
		setViewsVisibility(showErrorMessage, getUnsupportedFormatMessage());
	}

	/**
	 * Reads the flag onSaveInstanceState wrote from isErrorShown; returns false when there is no
	 * saved state.
	 */
	protected boolean shouldShowErrorArea(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			if (savedInstanceState.getBoolean("need_show_error_area", false)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns quietly when detached. Otherwise it builds a save dialog seeded with the
	 * attachment's type and name, and the result comes back as SAVE_ATTACHMENT.
	 */
	@Override
	public void chooseSaveLocation() {
		final FileBrowserIntentProcessorCompat fileBrowserIntentProcessor = new FileBrowserIntentProcessorCompat();
		Context context = getContext();
		if (context == null) {
			return;
		}
		Intent chooserIntent = fileBrowserIntentProcessor.createSaveIntent(
				context,
				attach().getContentType(),
				attach().getFullName());

		startFileChooser(chooserIntent, RequestCode.SAVE_ATTACHMENT);
		requireActivity().overridePendingTransition(R.anim.open_up_activity, R.anim.close_up_activity);
	}

	private void bindCancelButton() {
		cancelButton.setOnClickListener(new AddressesLoadedResult(this));
	}

	private void bindOpenButton() {
		openButton.setOnClickListener(new MutedAddressesResult(this));
	}

	private void bindPermissionButton() {
		((Button) permissionContainer.findViewById(R.id.request_permission_btn)).setOnClickListener(new ConfigurationChangeListener(this));
	}

	/**
	 * Converts the thumbnail's screen position into the layout's coordinates. For example, a
	 * preview at (100,500) with the layout at (0,80) on screen gives
	 * Rect(100,420,100+width,420+height).
	 */
	private Rect computeStartRect() {
		int[] outLocation = new int[2];
		animatingViewLayout.getLocationOnScreen(outLocation);
		int deltaX = previewInfo().startX - outLocation[0];
		int deltaY = previewInfo().startY - outLocation[1];
		return new Rect(deltaX, deltaY, previewInfo().width + deltaX, previewInfo().height + deltaY);
	}

	private void bindRetryButton() {
		retryButton().setOnClickListener(new RetryClickListener(this));
	}

	@Keep
	private String getContentType() {
		return attach().getContentType();
	}

	/**
	 * Saved under "need_show_error_area" so a recreated page can show the error area again.
	 */
	private boolean isErrorShown() {
		return errorContainer.getVisibility() == View.VISIBLE;
	}

	/**
	 * Permission-denied layout: the file panel, permission panel and size label are forced
	 * visible, and every loading, error and action control is hidden.
	 */
	private void updateVisibility() {
		setViewsVisibilityForced(true, getUnknownFileContainer(), getPermissionContainer(), getUnsupportedContainerPlaceholder());
		setViewsVisibility(false, getErrorView(), getProgressBar(), getProgressMessage(), getOpenButton(), getCancelButton(), getUnsupportedFormatMessage());
	}

	/**
	 * The rects must be computed before the white view is sized from startRect and before the clip
	 * is applied.
	 */
	private void setupAnimation() {
		computeRects();
		setPlaceholder();
		setPreviewLayoutParams(startRect);
		applyClipBounds();
	}

	/**
	 * Static entry point that forwards to the private permission handler; the other handle*
	 * methods do the same for their own handlers.
	 */
	public static void handlePermissionClick(AttachFragment attachFragment, View view) {
		attachFragment.onPermissionClick(view);
	}

	/**
	 * Fills in the name and size, and the colored icon background from the file type. When the
	 * type has no icon (resource 0), the extension text shows instead. Top-aligned icons lose
	 * their top margin.
	 */
	private void bindUnknownFileInfo() {
		String attachFileSize = FileUtils.formatFileSize(attach().getFileSizeInBytes());
		TextView title = (TextView) unknownFileContainer.findViewById(R.id.unknown_file_title);
		TextView fileSize = (TextView) unknownFileContainer.findViewById(R.id.unknown_file_size);
		title.setText(attach().getFullName());
		fileSize.setText(attachFileSize);
		FileType fileType = new AttachMimetypeFactory().getFileType(AttachmentHelper.resolveMimeType(getContext(), attach()), getActivity());
		((RelativeLayout) unknownFileContainer.findViewById(R.id.unknown_file_icon_container)).setBackgroundResource(fileType.getBackgroundRes());
		ImageView iconImageView = (ImageView) unknownFileContainer.findViewById(R.id.attachment_attach_icon);
		TextView extension = (TextView) unknownFileContainer.findViewById(R.id.attachment_attach_extension);
		if (fileType.getIconRes() == 0) {
			iconImageView.setVisibility(View.INVISIBLE);
			extension.setVisibility(View.VISIBLE);
			extension.setText(AttachViewBinder.getExtensionText(this.getContext(), attach()));
		} else {
			iconImageView.setVisibility(View.VISIBLE);
			extension.setVisibility(View.INVISIBLE);
			iconImageView.setImageResource(fileType.getIconRes());
			if (MimetypeFactory.isTopAlignedIcon(AttachmentHelper.resolveMimeType(this.getContext(), attach()), requireActivity())) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iconImageView.getLayoutParams();
				params.setMargins(params.leftMargin, 0, params.rightMargin, params.bottomMargin);
				iconImageView.setLayoutParams(params);
			}
		}
	}

	public static void handleRetryClick(AttachFragment attachFragment, View view) {
		attachFragment.onRetryClick(view);
	}

	/**
	 * Every button listener is created around this fragment on each setupContent call.
	 */
	private void bindButtons() {
		bindRetryButton();
		bindOpenButton();
		bindCancelButton();
		bindPermissionButton();
	}

	private void onRetryClick(View view) {
		presenter().onRetryClick();
	}

	public static void handleCancelClick(AttachFragment attachFragment, View view) {
		attachFragment.onCancelClick(view);
	}

	private void hideImmersiveIfNeeded() {
		if (immersiveEffectHost != null && isCurrentAttach()) {
			immersiveEffectHost.hideEffect();
		}
	}

	public static void handleLayoutChange(AttachFragment attachFragment, int left, int top, int right, int bottom) {
		attachFragment.onLayoutChange(left, top, right, bottom);
	}

	public static void handleOpenClick(AttachFragment attachFragment, View view) {
		attachFragment.onOpenClick(view);
	}

	/**
	 * Save to cloud, share all and save all are never enabled or disabled by the saved state;
	 * updateMenu handles cloud saving separately.
	 */
	private static boolean shouldEnableMenuItem(int itemId) {
		return !Arrays.asList(
				R.id.toolbar_action_save_to_cloud,
				R.id.toolbar_action_share_all_attachments,
				R.id.toolbar_action_save_all_attachments).contains(itemId);
	}

	/**
	 * Uses the current fake background color unless there is no ColorDrawable or its color is -1;
	 * in those cases it falls back to the subclass background.
	 */
	private int getFillColor() {
		ColorDrawable colorDrawable = ((ColorDrawable) fakeWindowBackground.getBackground());
		return colorDrawable != null && colorDrawable.getColor() != -1 ? colorDrawable.getColor() : getBackgroundColor();
	}

	/**
	 * Called when the page becomes visible while resumed: it configures the toolbar and then tells
	 * the presenter the page is shown.
	 */
	private void updateToolbarForAttach() {
		if (toolbarConfigurator != null) {
			toolbarConfigurator.configureToolbar(attach());
		}
		presenter().onShown();
	}

	/**
	 * When the controls have just been shown, the action waits 150 ms. ActionWeakWrapper keeps the
	 * posted action from holding the fragment and skips it once the fragment is detached.
	 */
	private void runBackPressAction(boolean isInImmersiveMode,
	                                final BackPressAction<AttachFragment> action) {
		if (isInImmersiveMode) {
			long immersiveEffectDelay = 150L;
			new Handler().postDelayed(new ActionWeakWrapper<>(this, action), immersiveEffectDelay);
		} else {
			action.perform(this);
		}
	}

	/**
	 * The order matters: prepareOpen fills the rects before createOpenAnimators reads them. The
	 * host activity must implement Animator.AnimatorListener. The custom interpolator is kept so
	 * close timing can read the progress.
	 */
	private void startOpenAnimation() {
		prepareOpen();
		openAnimatorSet = new AnimatorSet();

		openAnimatorSet.addListener(new AnimatorListenerAdapter() {

			// Cancel and end both fire on cancellation; the flag keeps onOpenAnimationEnd from
			// binding content then.
			private boolean cancelled = false;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
				isAnimating = false;
				notifyAnimationEnd();
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				log.d("bitmap. endAnim " + isAdded());
				isAnimating = false;
				if (!cancelled && isAdded()) {
					onOpenAnimationEnd();
				}
				notifyAnimationEnd();
			}
		});

		Animator.AnimatorListener listener = (Animator.AnimatorListener) getActivity();

		openAnimatorSet.addListener(listener);

		List<Animator> animators = createOpenAnimators(startRect, endRect);

		openAnimatorSet.playTogether(animators);
		openInterpolator = new OpenAnimationInterpolator();
		openAnimatorSet.setInterpolator(openInterpolator);
		openAnimatorSet.setDuration(getBaseDuration());
		openAnimatorSet.start();
		isAnimating = true;
		log.d("bitmap. startAnimation");
		notifyAnimationStart();
	}

	/**
	 * Runs on the first pre-draw. It animates only when the subclass supports a preview and the
	 * attachment is already loaded; otherwise it binds the content straight away.
	 */
	private void onViewMeasured(View root, Bundle savedInstanceState) {
		if (supportsPreview() && isPreviewReady()) {
			log.d("ImageFragment: bitmap. measured");
			startOpenAnimation();
		} else {
			log.d("ImageFragment: bitmap. not measured");
			setupContent(savedInstanceState, root);
		}
	}

	/**
	 * Sizes the white view to the rect and places it through its left and top margins in its
	 * RelativeLayout.
	 */
	private void setPreviewLayoutParams(Rect rect) {
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rect.right - rect.left, rect.bottom - rect.top);
		params.setMargins(rect.left, rect.top, 0, 0);
		whiteView.setLayoutParams(params);
	}

	private void notifyAnimationEnd() {
		if (getAnimationListener() != null) {
			getAnimationListener().onAnimationFinished();
		}
	}

	private void notifyAnimationStart() {
		if (getAnimationListener() != null) {
			getAnimationListener().onAnimationStarted();
		}
	}

	/**
	 * Only an empty activity title is replaced, so a title already set is kept.
	 */
	private void updateTitle() {
		if (attachHolder != null && getActivity() != null && TextUtils.isEmpty(getActivity().getTitle())) {
			getActivity().setTitle(attachHolder.getAttach().getFullName());
		}
	}

	private void onLayoutChange(int left, int top, int right, int bottom) {
		applyRectAndRefresh();
	}

	/**
	 * The MIME type comes from the local file, which is passed as not encrypted.
	 */
	private Intent createOpenIntent(@NonNull File fileToOpen) {
		boolean isEncrypted = false;
		String mimeType = FileUtils.getMimeType(fileToOpen, isEncrypted, null);
		AttachIntent attachIntent = new AttachIntent(getContext(), mimeType);
		return attachIntent.buildOpenIntent(fileToOpen);
	}

	private void onCancelClick(View view) {
		presenter().onCancelClick();
	}

	private Intent createShareIntent(@NonNull File fileToOpen) {
		AttachIntent attachIntent = new AttachIntent(getContext());
		return attachIntent.buildShareIntent(fileToOpen);
	}

	private void onOpenClick(View view) {
		presenter().onOpenClick();
	}

	private void onPermissionClick(View view) {
		presenter().onRequestPermissionClick();
	}

	/**
	 * The view is set visible at alpha 0 within the same frame, so it does not flash before fading
	 * in over 200 ms.
	 */
	private void fadeIn(final View view) {
		view.setVisibility(View.VISIBLE);
		view.setAlpha(0f);
		ViewPropertyAnimator animate = view.animate().alpha(1f);
		animate.setDuration(200);
		animate.setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				log.d("View.VISIBLE onAnimationEnd " + view.getId());
			}
		});
		animate.start();
	}

	/**
	 * The view becomes INVISIBLE only when the fade ends, so it keeps its layout space.
	 */
	protected void fadeOut(final View view) {
		view.setAlpha(1f);
		ViewPropertyAnimator animate = view.animate().alpha(0f);
		animate.setDuration(200);
		animate.setListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				log.d("View.GONE onAnimationEnd   " + view.getId());
				view.setVisibility(View.INVISIBLE);
			}
		});
		animate.start();
	}

	protected boolean isCurrentAttach() {
		return attachHolder.isCurrent();
	}

	@Override
	public void showMessageRes(@StringRes int stringRes) {
		if (isAdded()) {
			showMessage(getString(stringRes));
		}
	}

	/**
	 * False while the presenter does not exist yet, which is the case before onViewCreated.
	 */
	protected boolean isPreviewReady() {
		return presenter() != null && presenter().isAttachLoaded();
	}

	/**
	 * View.setClipBounds appeared in API 18, so the lint check for newer APIs is suppressed here.
	 */
	@SuppressLint("NewApi")
	protected void applyClipBounds() {
		Rect clipRect = computeClipRect();
		whiteViewLayout.setClipBounds(clipRect);
	}

	@Override
	public void openFile(@NonNull File fileToOpen) {
		startActivitySafely(createOpenIntent(fileToOpen));
	}

	/**
	 * Makes the gallery controls visible again and asks for the options menu.
	 */
	protected void hideImmersive() {
		updateOptionsMenu();
		ImmersiveEffectHost host = getImmersiveEffectHost();
		if (host != null && host.getImmerseEffect() != null) {
			host.getImmerseEffect().setControlsVisible(true);
		}
	}

	protected void initPresenter(String mailId, String mailAccount, String from, boolean mailContainsEmptyAttach,
	                             AttachHolder holder) {
		presenter = getPresenterFactory().createAttachPresenter(this, mailId, mailAccount, from, mailContainsEmptyAttach, holder);
	}

	/**
	 * castOrNull leaves a field null when the activity does not implement that interface.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		immersiveEffectHost = CastUtils.castOrNull(activity, ImmersiveEffectHost.class);
		toolbarConfigurator = CastUtils.castOrNull(activity, AttachToolbarConfigurator.class);
	}

	/**
	 * When the host reports it is not immersed, the controls are shown and the close action is
	 * delayed. The back press is always consumed.
	 */
	@Override
	public boolean onBackPressed() {
		boolean isInImmersiveMode = false;
		ImmersiveEffectHost hostForImmersing = getImmersiveEffectHost();
		if (hostForImmersing != null && !hostForImmersing.isImmersed()) {
			hideImmersive();
			isInImmersiveMode = true;
		}
		if (canPlayCloseAnimation()) {
			runBackPressAction(isInImmersiveMode, new PlayCloseAnimationAction());
		} else {
			runBackPressAction(isInImmersiveMode, new FinishAction());
		}
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle arguments = requireArguments();
		attachHolder = (AttachHolder) arguments.getSerializable("attach_holder");
		mailAccount = arguments.getString("mail_account");
		mailContainsEmptyAttach = arguments.getBoolean("mail_contains_empty_attach");
		// Any saved state counts as restored; together with previewInfo and the current-page
		// check, this decides whether the open animation plays.
		restored = savedInstanceState != null;
		animateOpen = !restored && previewInfo() != null && isCurrentAttach();
		// A close was underway when state was saved, so the recreated gallery closes at once.
		if (savedInstanceState != null && savedInstanceState.getBoolean("call_activity_finish")) {
			requireActivity().finish();
		}
		permissionHost = new PermissionHost(this);
	}

	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, MenuInflater menuInflater) {
		menuInflater.inflate(getMenuRes(), menu);
		if (!mailContainsEmptyAttach) {
			menuInflater.inflate(R.menu.attachments_gallery_additional, menu);
		}
		super.onCreateOptionsMenu(menu, menuInflater);
	}

	/**
	 * root and savedInstanceState are captured for the pre-draw callback.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		View root = inflater.inflate(getLayoutId(), container, false);
		initViews(root);
		log.d("bitmap. onCreateView" + this);
		final View attachContainer = root.findViewById(R.id.attach_container);
		bindAttachView(attachContainer);

		// The open animation is deferred to the first pre-draw of the preview container, when the
		// layout positions needed by computeStartRect are known. The listener removes itself so it
		// runs only once.
		if (animateOpen && AttachViewBinder.hasPreview(getContext(), attachContainer, attach())) {
			final View previewContainer = root.findViewById(R.id.preview_container);
			previewContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					previewContainer.getViewTreeObserver().removeOnPreDrawListener(this);
					onViewMeasured(root, savedInstanceState);
					return true;
				}
			});
		} else {
			hideImmersiveIfNeeded();
			setupContent(savedInstanceState, root);
			updateOptionsMenu();
		}
		return root;
	}

	/**
	 * Binds the attachment's view at full size, with the image loader of the letter's account.
	 */
	protected void bindAttachView(View attachContainer) {
		ImageLoader imageLoader = Locator.from(getActivity()).locate(ImageLoaderRepository.class).getImageLoader(mailAccount);
		AttachViewBinder attachViewBinder = new AttachViewBinder(getActivity(), imageLoader, AttachLocation.FULLSCREEN_ATTACH_VIEW);
		attachViewBinder.bind(attachContainer, attach());
	}

	/**
	 * The holder drops its reference to this fragment before the framework tears it down.
	 */
	@Override
	public void onDestroy() {
		attachHolder.clearFragment();
		super.onDestroy();
	}

	@Override
	public void onDetach() {
		immersiveEffectHost = null;
		super.onDetach();
	}

	/**
	 * Every toolbar action is passed to the presenter; unknown ids reach the superclass but return
	 * false.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.toolbar_action_open:
				presenter().onOpenAction();
				return true;
			case R.id.toolbar_action_share:
				presenter().onShareAction();
				return true;
			case R.id.toolbar_action_save_attach:
				presenter().onSaveAction();
				return true;
			case R.id.toolbar_action_save_to_cloud:
				presenter().onSaveToCloudAction();
				return true;
			case R.id.toolbar_action_save_as:
				presenter().onSaveAsAction();
				return true;
			default:
				super.onOptionsItemSelected(item);
		}
		return false;
	}

	/**
	 * Interpolates each edge separately and rounds. For example, fraction 0.5 from (0,0,100,100)
	 * to (20,40,220,240) gives (10,20,160,170).
	 */
	protected static class RectEvaluator implements TypeEvaluator<Rect> {

		@Override
		public Rect evaluate(float fraction, Rect startValue, Rect endValue) {
			int left = Math.round(startValue.left + ((float) (endValue.left - startValue.left)) * fraction);
			int top = Math.round(startValue.top + ((float) (endValue.top - startValue.top)) * fraction);
			int right = Math.round(startValue.right + ((float) (endValue.right - startValue.right)) * fraction);
			int bottom = Math.round(startValue.bottom + ((float) (endValue.bottom - startValue.bottom)) * fraction);
			return new Rect(left, top, right, bottom);
		}
	}

	/**
	 * Linear timing that remembers the last input fraction so the close duration can match how far
	 * opening got.
	 */
	private static class OpenAnimationInterpolator extends LinearInterpolator {

		private float progress;

		public float getProgress() {
			return progress;
		}

		@Override
		public float getInterpolation(float input) {
			this.progress = input;
			return super.getInterpolation(input);
		}
	}

	/**
	 * Relies on the presenter created in onViewCreated; the presenter calls back into updateMenu.
	 */
	@Override
	public void onPrepareOptionsMenu(@NonNull Menu menu) {
		presenter().prepareMenu(menu);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result to the PermissionHost created in onCreate.
		permissionHost.handlePermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onResume() {
		super.onResume();
		if (isUserVisible) {
			updateToolbarForAttach();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys are read back by shouldShowErrorArea and onCreate; the presenter stores its
		// own state as well.
		outState.putBoolean("need_show_error_area", isErrorShown());
		outState.putBoolean("call_activity_finish", closeRequested);
		presenter().onSaveState(outState);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle arguments = requireArguments();
		String mailId = arguments.getString("mail_id");
		String from = arguments.getString("from");
		// The presenter is created here, after the views exist, with arguments read partly in
		// onCreate and partly here.
		initPresenter(mailId, mailAccount, from, mailContainsEmptyAttach, attachHolder);
		presenter().onCreate(savedInstanceState);
	}

	protected void computeRects() {
		startRect = computeStartRect();
		endRect = computeEndRect();
	}

	protected abstract void applyRect(Rect rect);

	@Override
	public void onRefreshRequested() {
		onRefresh();
	}

	protected boolean isAnimating() {
		return isAnimating;
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		isUserVisible = isVisibleToUser;
		if (isResumed() && isUserVisible) {
			updateToolbarForAttach();
		}
	}

	/**
	 * Every item except the three excluded ones is enabled only when saved; for example, with
	 * isSaved false, share is disabled while save to cloud keeps its state. The cloud item is
	 * removed unless the feature is on and the presenter allows it.
	 */
	@Override
	public void updateMenu(@NonNull Menu menu, boolean isSaved) {
		for (int i = 0; i < menu.size(); i++) {
			if (shouldEnableMenuItem(menu.getItem(i).getItemId())) {
				menu.getItem(i).setEnabled(isSaved);
			}
		}

		MenuItem cloudItem = menu.findItem(R.id.toolbar_action_save_to_cloud);

		if (cloudItem != null) {
			boolean isFeatureSaveToCloudEnabled =
					CommonDataManager.getInstance(getActivity()).isFeatureAvailable(MailFeature.SAVE_TO_CLOUD, new Context[0]);
			boolean isPrevivewAvailable = presenter().isSaveToCloudAvailable();
			if (!isFeatureSaveToCloudEnabled || !isPrevivewAvailable) {
				menu.removeItem(cloudItem.getItemId());
			}
		}
	}

	protected abstract boolean supportsPreview();

	@Override
	public void chooseCloudFolder(CloudFolderChooserFeature cloudFolderChooserFeature) {
		// The chosen folder comes back as GET_CLOUD_PATH_FOR_ONE_ATTACH and goes to the presenter
		// in onResultReceived.
		startFileChooser(cloudFolderChooserFeature.getChooserIntent(requireContext()), RequestCode.GET_CLOUD_PATH_FOR_ONE_ATTACH);
	}

	private interface BackPressAction<T> {
		void perform(@NonNull T target);
	}

	/**
	 * Holds the fragment weakly so a delayed back-press action does not keep it alive, and runs
	 * only while the fragment is still added.
	 */
	private static class ActionWeakWrapper<T extends Fragment> implements Runnable {
		private final WeakReference<T> mReference;
		private final BackPressAction<T> mAction;

		private ActionWeakWrapper(T fragment, BackPressAction<T> action) {
			mReference = new WeakReference<>(fragment);
			mAction = action;
		}

		@Override
		public void run() {
			Fragment fragment = mReference.get();
			if (fragment != null && fragment.isAdded()) {
				mAction.perform((T) fragment);
			}
		}
	}

	/**
	 * Back-press action used when canPlayCloseAnimation allows it.
	 */
	private static class PlayCloseAnimationAction implements BackPressAction<AttachFragment> {
		@Override
		public void perform(@NonNull AttachFragment target) {
			target.startCloseAnimation();
		}
	}

	/**
	 * Back-press action that closes the gallery with no animation.
	 */
	private static class FinishAction implements BackPressAction<AttachFragment> {
		@Override
		public void perform(@NonNull AttachFragment target) {
			target.requireActivity().finish();
		}
	}
}
