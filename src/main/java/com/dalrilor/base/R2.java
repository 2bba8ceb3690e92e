/*
 * Copies resource ids from com.dalrilor.views.R into nested classes laid out like a generated R,
 * so code that reads R2.color, R2.AppResources or R2.styleable gets the app's own values.
 */
package com.dalrilor.base;

import com.dalrilor.views.R;

/**
 * The library-style resource handles that VioletTextEdit and ImageLoader read; they point at the app's R.
 */
public final class R2 {

    /**
     * Private, so the holder is never instantiated and only its static nested classes are used.
     */
    private R2() {
    }

    public static final class color {
        public static final int _A588D2 = R.color._A588D2;
        public static final int silver = R.color.silver;
    }

    /** The launcher icon, ImageLoader's stand-in bitmap. */
    public static final class AppResources {
        /**
         * Holds the id of the dalrilor drawable, even though the field is named ic_launcher.
         */
        public static final int ic_launcher = R.drawable.dalrilor;
    }

    public static final class styleable {
        /**
         * The attribute-id array for the VioletTextEdit_View styleable; the int fields below are
         * indices into it when reading a typed attribute array.
         */
        public static final int[] VioletTextEdit_View = R.styleable.VioletTextEdit_View;
        public static final int VioletTextEdit_View_hintsize = R.styleable.VioletTextEdit_View_hintsize;
        public static final int VioletTextEdit_View_isshowSpace = R.styleable.VioletTextEdit_View_isshowSpace;
        public static final int VioletTextEdit_View_myTpye = R.styleable.VioletTextEdit_View_myTpye;
    }
}
