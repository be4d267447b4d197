/*
 * Maps a fixed set of mail categories to display resources (title string, color, icon) and to a
 * numeric folder id; each constant carries its own stateless anonymous CategoryInfo. from() turns
 * a folder id back into a category with a linear search over the constants.
 * getAvailableCategories() keeps only the constants whose folder id is both listed in the current
 * configuration and present in the per-account cache. Each info's toString returns a lowercase key
 * that differs from the enum constant name.
 */
package ru.pelraro.logic.content;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.my.mail.R;

import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cache.BufferedPerAccountCache;
import ru.pelraro.logic.content.impl.CommonDataManager;

public enum MetaThreadCategory {
    /**
     * Folder ids are matched by value in from() and getAvailableCategories(). If two constants
     * shared an id, from() would only ever return the one declared first.
     */
    SOCIALS(new CategoryInfo() {
        @Override
        public int getTitleRes() {
            return R.string.social_meta_thread_folder;
        }

        @Override
        public int getColorRes() {
            return R.color.metathread_socials;
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_category_social;
        }

        @Override
        public long getFolderId() {
            return 500011L;
        }

        // The lowercase key is the string form of the info object, not of the enum;
        // SOCIALS.toString() still yields "SOCIALS".
        @Override
        public String toString() {
            return "socials";
        }
    }),
    MAILINGS(new CategoryInfo() {
        @Override
        public int getTitleRes() {
            return R.string.newsletters_meta_thread_folder;
        }

        @Override
        public int getColorRes() {
            return R.color.metathread_mailings;
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_category_mailings;
        }

        @Override
        public long getFolderId() {
            return 500013L;
        }

        @Override
        public String toString() {
            return "mailings";
        }
    }),
    SALES(new CategoryInfo() {
        @Override
        public int getTitleRes() {
            return R.string.discounts_meta_thread_folder;
        }

        @Override
        public int getColorRes() {
            return R.color.metathread_sales;
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_category_discounts;
        }

        @Override
        public long getFolderId() {
            return 500012L;
        }

        @Override
        public String toString() {
            return "sales";
        }
    }),
    TO_MYSELF(new CategoryInfo() {
        @Override
        public int getTitleRes() {
            return R.string.to_myself_meta_thread_folder;
        }

        @Override
        public int getColorRes() {
            return R.color.metathread_to_myself;
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_category_to_myself;
        }

        @Override
        public long getFolderId() {
            return 500015L;
        }

        @Override
        public String toString() {
            return "to_myself";
        }
    }),
    NEWS(new CategoryInfo() {
        @Override
        public int getTitleRes() {
            return R.string.news_meta_thread_folder;
        }

        @Override
        public int getColorRes() {
            return R.color.metathread_news;
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_category_news;
        }

        @Override
        public long getFolderId() {
            return 500016L;
        }

        @Override
        public String toString() {
            return "news";
        }
    }),
    OFFICIAL_NEWS(new CategoryInfo() {
        @Override
        public int getTitleRes() {
            return R.string.official_news_meta_thread_folder;
        }

        @Override
        public int getColorRes() {
            return R.color.metathread_official_news;
        }

        @Override
        public int getIconRes() {
            return R.drawable.ic_official_metathread;
        }

        @Override
        public long getFolderId() {
            return 500019L;
        }

        @Override
        public String toString() {
            return "official_news";
        }
    });


    /**
     * Scans values() in declaration order and returns the first constant whose folder id equals
     * folderId. For example, 500012 yields SALES, while any id outside the six listed yields null,
     * which callers must handle.
     */
    public static @Nullable MetaThreadCategory from(long folderId) {
        for (MetaThreadCategory category : values()) {
            if (category.getCategoryInfo().getFolderId() == folderId) {
                return category;
            }
        }
        return null;
    }

    /**
     * The result is an EnumSet, so iteration follows declaration order whatever order the
     * configuration uses. For example, NEWS (500016) is dropped when the configuration lists it
     * but the cache has no entry for it, and also when the cache has it but the configuration does
     * not.
     */
    public static Set<MetaThreadCategory> getAvailableCategories(Context context) {
        BufferedPerAccountCache cache = CommonDataManager.getInstance(context).getMailCache().getPerAccountCache();
        Configuration config = ConfigurationRepository.from(context).getConfiguration();
        // Copying the configured ids into a HashSet makes each contains() check in the loop below
        // a hash lookup.
        Set<Long> ids = new HashSet<>(config.getMetaThreadFolderIds());
        Set<MetaThreadCategory> categories = EnumSet.noneOf(MetaThreadCategory.class);
        for (MetaThreadCategory category : MetaThreadCategory.values()) {
            long folderId = category.getCategoryInfo().getFolderId();
            // Both conditions must hold, and the cache is queried only for ids that passed the
            // configuration check.
            if (ids.contains(folderId) && cache.get(folderId) != null) {
                categories.add(category);
            }
        }
        return categories;
    }

    /**
     * The first three getters return Android resource ids, annotated so lint can check their use;
     * getFolderId is the only link between a category and a mail folder.
     */
    public interface CategoryInfo {
        @StringRes
        int getTitleRes();
        @ColorRes
        int getColorRes();
        @DrawableRes
        int getIconRes();
        long getFolderId();
    }


    /**
     * Assigned once in the constructor; getCategoryInfo returns this same instance to every
     * caller.
     */
    private CategoryInfo mCategoryInfo;

    MetaThreadCategory(CategoryInfo categoryInfo) {
        mCategoryInfo = categoryInfo;
    }

    public CategoryInfo getCategoryInfo() {
        return mCategoryInfo;
    }
}
