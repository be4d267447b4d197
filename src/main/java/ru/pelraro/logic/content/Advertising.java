/*
 * Groups the ad format types with MailListSize, an immutable width and height value that is
 * serializable and compared by value.
 */
package ru.pelraro.logic.content;

import java.io.Serializable;
import java.util.Objects;

public interface Advertising {

    enum Type {
        BANNERS,
        INTERSTITIAL,
        PARALLAX
    }

    final class MailListSize implements Serializable {

        private static final long serialVersionUID = -1001098633598391519L;

        /**
         * Shared 0×0 instance returned by zeros(). from(0, 0) builds a new object, so compare
         * sizes with equals, not ==.
         */
        private static final MailListSize ZEROS = new MailListSize(0, 0);

        private final int mWidth;
        private final int mHeight;

        private MailListSize(int width, int height) {
            mWidth = width;
            mHeight = height;
        }

        public static MailListSize from(int width, int height) {
            return new MailListSize(width, height);
        }

        public static MailListSize zeros() {
            return ZEROS;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Requires the exact class rather than instanceof; the class is final, so both agree.
            // hashCode hashes the same two fields, which keeps it consistent with equals.
            if (o == null || MailListSize.class != o.getClass()) return false;
            MailListSize that = (MailListSize) o;
            return mWidth == that.mWidth && mHeight == that.mHeight;
        }

        public int getHeight() {
            return mHeight;
        }

        public int getWidth() {
            return mWidth;
        }

        @Override
        public int hashCode() {
            return Objects.hash(mWidth, mHeight);
        }
    }

}
