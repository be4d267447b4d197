/*
 * Renders one folder-list row from an option item into a reused or newly inflated view. getView
 * sets the top shadow and placeholder visibility from the section state and hides the row when the
 * section is not visible. It then tints the left icon and its background from theme attributes and
 * sets the title with an optional right icon. Subclasses can swap the layout through getLayoutId,
 * and that layout must contain every view ID that getView looks up.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.my.mail.R;

import java.util.List;

import ru.pelraro.util.BuildVariantHelper;
import ru.pelraro.utils.UtilExtensionsKt;

public class FolderListSection extends OptionSection<OptionsAdapter.OptionItemInfo> {

    public FolderListSection(Context context, List<OptionsAdapter.OptionItemInfo> items) {
        super(context, items);
    }

    /**
     * Takes the row's visibility directly; the shorter constructor leaves it to the superclass
     * default.
     */
    public FolderListSection(Context context,
                             List<OptionsAdapter.OptionItemInfo> items,
                             boolean topShadowVisibilityEnabled,
                             boolean visibility) {
        super(context, items, topShadowVisibilityEnabled);
        visible = visibility;
    }

    /**
     * A zero attribute means no background. Otherwise the icon is centered, and outside the
     * alternative build variant it gets a shared round background, mutated before tinting so other
     * users of that drawable keep their color.
     */
    private void applyIconBackground(@NonNull ImageView iconView,
                                     @AttrRes int iconBackgroundTintColor) {
        if (iconBackgroundTintColor != 0) {
            iconView.setScaleType(ImageView.ScaleType.CENTER);
            if (!BuildVariantHelper.isAlternativeVariant()) {
                final int tintColor = UtilExtensionsKt.resolveColor(iconView.getContext(),
                        iconBackgroundTintColor);
                final Drawable defaultBackground = DrawableCompat.wrap(ContextCompat.getDrawable(iconView.getContext(), R.drawable.ic_account_item_background)).mutate();
                defaultBackground.setTint(tintColor);
                iconView.setBackground(defaultBackground);
            }
        }
    }

    /**
     * Skips tinting when the attribute is zero; the drawable is mutated so its tint does not
     * spread to other users of the same resource.
     */
    private void applyIconTint(@NonNull Context context, @NonNull Drawable drawable, @AttrRes int resId) {
        if (resId != 0) {
            final int tintColor = UtilExtensionsKt.resolveColor(context, resId);
            DrawableCompat.wrap(drawable).mutate().setTint(tintColor);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (null == convertView) {
            view = getInflater().inflate(getLayoutId(), parent, false);
        } else {
            view = convertView;
        }
        // Every visibility is set on each call, because a recycled view may carry another row's
        // state.
        view.findViewById(R.id.top_shadow_divider).setVisibility(isTopShadowEnabled() ? View.VISIBLE : View.GONE);

        final View topPlaceholder = view.findViewById(R.id.top_placeholder);
        final View botPlaceholder = view.findViewById(R.id.bottom_placeholder);

        topPlaceholder.setVisibility(getTopPlaceholderVisibility());
        botPlaceholder.setVisibility(getBottomPlaceholderVisibility());

        if (!isVisible()) {
            final View v = view.findViewById(R.id.folder_list_item);
            v.setVisibility(View.GONE);
        } else {
            final View v = view.findViewById(R.id.folder_list_item);
            v.setVisibility(View.VISIBLE);
        }
        final ImageView leftIcon = (ImageView) view.findViewById(R.id.left_icon);
        final Drawable resource = UtilExtensionsKt.resolveDrawable(leftIcon.getContext(),
                getItem(position).getIconRes());

        applyIconTint(leftIcon.getContext(), resource, getItem(position).getIconTint());
        applyIconBackground(leftIcon, getItem(position).getIconBackgroundTint());
        leftIcon.setImageDrawable(resource);

        // A right icon of zero means no end drawable on the title.
        final int rightIcon = getItem(position).getRightIconRes();
        TextView textView = (TextView) view.findViewById(com.vk.qr.R.id.text);
        textView.setText(getItem(position).getTitle());
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, rightIcon, 0);
        return view;
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.folder_list_item;
    }

}
