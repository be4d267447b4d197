package ru.pelraro.data.cache;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import ru.pelraro.logic.content.DrawableResEntry;

/**
 * The app's resources: those of the package, with strings replaced by the configuration's
 * translations (merged in by StringsMerger) and the configuration's drawable entries. Banner
 * resources are switched on and off with the banner setting.
 */
public class MailResources extends Resources {

    private final Context context;
    private final SparseArray<CharSequence> strings = new SparseArray<>();
    private final List<DrawableResEntry> drawableResEntries = new ArrayList<>();
    private volatile boolean bannerResourcesEnabled;

    public MailResources(Context context, Resources base) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        this.context = context;
    }

    /**
     * Drops the replaced strings and drawable entries of an earlier configuration.
     */
    public synchronized void clear() {
        strings.clear();
        drawableResEntries.clear();
    }

    public synchronized void setDrawableResEntries(Collection<DrawableResEntry> entries) {
        drawableResEntries.clear();
        if (entries != null) {
            drawableResEntries.addAll(entries);
        }
    }

    public synchronized List<DrawableResEntry> getDrawableResEntries() {
        return new ArrayList<>(drawableResEntries);
    }

    /**
     * The id of the package's string of that name, 0 when there is none.
     */
    public int getStringId(String name) {
        return getIdentifier(name, "string", context.getPackageName());
    }

    public synchronized boolean hasString(int id) {
        return strings.indexOfKey(id) >= 0;
    }

    public synchronized void putString(int id, CharSequence value) {
        strings.put(id, value);
    }

    public void enableBannerResources() {
        bannerResourcesEnabled = true;
    }

    public void disableBannerResources() {
        bannerResourcesEnabled = false;
    }

    public boolean isBannerResourcesEnabled() {
        return bannerResourcesEnabled;
    }

    @NonNull
    @Override
    public CharSequence getText(int id) throws NotFoundException {
        CharSequence value;
        synchronized (this) {
            value = strings.get(id);
        }
        return value != null ? value : super.getText(id);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        CharSequence value;
        synchronized (this) {
            value = strings.get(id);
        }
        return value != null ? value : super.getText(id, def);
    }

    @NonNull
    @Override
    public String getString(int id) throws NotFoundException {
        return getText(id).toString();
    }

    @NonNull
    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        return String.format(getConfiguration().getLocales().get(0), getString(id), formatArgs);
    }
}
