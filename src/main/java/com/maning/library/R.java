package com.maning.library;

public final class R {

    public static final class attr {
        public static final int mClearEditText_bottomLineColor = 0x7f0100ee;
        public static final int mClearEditText_bottomLineWidth = 0x7f0100ef;
        public static final int mClearEditText_disableClear = 0x7f0100f1;
        public static final int mClearEditText_leftDrawableSize = 0x7f0100f0;
        public static final int mClearEditText_rightDrawableSize = 0x7f0100f2;
        public static final int mClearEditText_showBottomLine = 0x7f0100ed;
    }

    public static final class drawable {
        public static final int mn_mclearedittext_clear_icon = 0x7f0200f3;
    }

    public static final class string {
        public static final int app_name = 0x7f0a00e3;
    }

    public static final class styleable {
        /**
         * Attributes that can be used with a MClearEditText.
         * <p>Includes the following attributes:</p>
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #MClearEditText_mClearEditText_bottomLineColor com.maning.library:mClearEditText_bottomLineColor}</code></td><td></td></tr>
         * <tr><td><code>{@link #MClearEditText_mClearEditText_bottomLineWidth com.maning.library:mClearEditText_bottomLineWidth}</code></td><td></td></tr>
         * <tr><td><code>{@link #MClearEditText_mClearEditText_disableClear com.maning.library:mClearEditText_disableClear}</code></td><td></td></tr>
         * <tr><td><code>{@link #MClearEditText_mClearEditText_leftDrawableSize com.maning.library:mClearEditText_leftDrawableSize}</code></td><td></td></tr>
         * <tr><td><code>{@link #MClearEditText_mClearEditText_rightDrawableSize com.maning.library:mClearEditText_rightDrawableSize}</code></td><td></td></tr>
         * <tr><td><code>{@link #MClearEditText_mClearEditText_showBottomLine com.maning.library:mClearEditText_showBottomLine}</code></td><td></td></tr>
         * </table>
         * @see #MClearEditText_mClearEditText_bottomLineColor
         * @see #MClearEditText_mClearEditText_bottomLineWidth
         * @see #MClearEditText_mClearEditText_disableClear
         * @see #MClearEditText_mClearEditText_leftDrawableSize
         * @see #MClearEditText_mClearEditText_rightDrawableSize
         * @see #MClearEditText_mClearEditText_showBottomLine
         */
        public static final int[] MClearEditText = {
            0x7f0100ed, 0x7f0100ee, 0x7f0100ef, 0x7f0100f0,
            0x7f0100f1, 0x7f0100f2
        };
        /**
         * <p>This symbol is the offset where the {@link com.maning.library.R.attr#mClearEditText_bottomLineColor}
         * attribute's value can be found in the {@link #MClearEditText} array.
         *
         * @attr name com.maning.library:mClearEditText_bottomLineColor
         */
        public static final int MClearEditText_mClearEditText_bottomLineColor = 1;
        /**
         * <p>This symbol is the offset where the {@link com.maning.library.R.attr#mClearEditText_bottomLineWidth}
         * attribute's value can be found in the {@link #MClearEditText} array.
         *
         * @attr name com.maning.library:mClearEditText_bottomLineWidth
         */
        public static final int MClearEditText_mClearEditText_bottomLineWidth = 2;
        /**
         * <p>This symbol is the offset where the {@link com.maning.library.R.attr#mClearEditText_disableClear}
         * attribute's value can be found in the {@link #MClearEditText} array.
         *
         * @attr name com.maning.library:mClearEditText_disableClear
         */
        public static final int MClearEditText_mClearEditText_disableClear = 4;
        /**
         * <p>This symbol is the offset where the {@link com.maning.library.R.attr#mClearEditText_leftDrawableSize}
         * attribute's value can be found in the {@link #MClearEditText} array.
         *
         * @attr name com.maning.library:mClearEditText_leftDrawableSize
         */
        public static final int MClearEditText_mClearEditText_leftDrawableSize = 3;
        /**
         * <p>This symbol is the offset where the {@link com.maning.library.R.attr#mClearEditText_rightDrawableSize}
         * attribute's value can be found in the {@link #MClearEditText} array.
         *
         * @attr name com.maning.library:mClearEditText_rightDrawableSize
         */
        public static final int MClearEditText_mClearEditText_rightDrawableSize = 5;
        /**
         * <p>This symbol is the offset where the {@link com.maning.library.R.attr#mClearEditText_showBottomLine}
         * attribute's value can be found in the {@link #MClearEditText} array.
         *
         * @attr name com.maning.library:mClearEditText_showBottomLine
         */
        public static final int MClearEditText_mClearEditText_showBottomLine = 0;
    }
}
