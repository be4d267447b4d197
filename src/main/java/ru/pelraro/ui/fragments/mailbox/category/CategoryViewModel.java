package ru.pelraro.ui.fragments.mailbox.category;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import java.util.Objects;

/**
 * The category of a letter as its plate shows it: the kind, the icon with its tint and the name.
 * The kinds are in a fixed order that the letter screen relies on.
 */
public class CategoryViewModel {

    public enum Type {
        /**
         * A category the server gave the letter.
         */
        ASSIGNED,
        /**
         * A category the user gave the letter.
         */
        USER_ASSIGNED,
        /**
         * No category yet: one can be added.
         */
        NONE
    }

    private final Type type;
    @DrawableRes
    private final int icon;
    @ColorInt
    private final int iconTintColor;
    private final String name;

    public CategoryViewModel(Type type, @DrawableRes int icon, @ColorInt int iconTintColor, String name) {
        this.type = type;
        this.icon = icon;
        this.iconTintColor = iconTintColor;
        this.name = name;
    }

    public Type getType() {
        return type;
    }

    public int getIcon() {
        return icon;
    }

    public int getIconTintColor() {
        return iconTintColor;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CategoryViewModel)) {
            return false;
        }
        CategoryViewModel that = (CategoryViewModel) o;
        return icon == that.icon && iconTintColor == that.iconTintColor && type == that.type && Objects.equals(name, that.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, icon, iconTintColor, name);
    }
}
